/*
 * Record payload: total count, Replace list, ReplaceCount summary, and mileage kept as text.
 */
package com.talvalin.rbdriver.ui.power.bean

data class Data(
    val total: Int,
    val replaces: List<Replace>,
    val replaceCount: ReplaceCount,
    val totalMileage: String
)
