/*
 * Immutable record of a driver's order count and fee, stored as strings.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class DayOrderRank(

    val driverName: String,
    val groupName: String,
    val orderCount: String,
    val orderFee: String,
    val driverId: Int,
    val personPhotoPath: String= ""
)
