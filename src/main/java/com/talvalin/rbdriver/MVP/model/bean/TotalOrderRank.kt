/*
 * One driver's ranking row; the photo path can be omitted and then takes its default.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class TotalOrderRank(
    val driverName: String,
    val groupName: String,
    val orderFee: String,
    val driverId:Int,
        val personPhotoPath: String=""
)
