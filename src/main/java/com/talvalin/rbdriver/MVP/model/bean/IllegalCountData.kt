/*
 * Holds the total, undisposed and disposed counts; nothing here checks that the last two add up to
 * total.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class IllegalCountData(
    val total: Int,
    val undisposed: Int,
    val disposed: Int
)
