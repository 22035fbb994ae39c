/*
 * Response wrapper whose payload is an IllegalCountData with three integer tallies.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class IllegalCount(
    val code: Int,
    val message: String,
    val data: IllegalCountData
)
