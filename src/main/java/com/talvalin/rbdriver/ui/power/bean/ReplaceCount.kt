/*
 * Holds occurred, difference and fee-paying mileage totals, all as strings.
 */
package com.talvalin.rbdriver.ui.power.bean

data class ReplaceCount(
    val totalRealMileage: String,    //发生里程
    val totalDiffMileage: String,
    val totalFeeMileage: String       //付费里程
)
