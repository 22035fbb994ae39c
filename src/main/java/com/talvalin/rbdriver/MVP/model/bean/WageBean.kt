/*
 * One driver's wage row, with fee and mileage totals kept as strings.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class WageBean(
    val driverId: Int,
    val driverName: String,
    val realFee: String,
    val totalFeeMileage: String
)
