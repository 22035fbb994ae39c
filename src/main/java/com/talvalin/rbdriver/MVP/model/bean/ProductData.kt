/*
 * Holds an immutable list of App values as a data class, giving value equality and copy.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class ProductData(
    val apps: List<App>
)
