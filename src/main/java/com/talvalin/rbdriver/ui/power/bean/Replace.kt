/*
 * Holds one swap record: vehicle, driver, fees, mileages, station, shift, order ID and complaint
 * state. Fees and mileages are strings, so parse before arithmetic; Serializable allows
 * whole-object passing.
 */
package com.talvalin.rbdriver.ui.power.bean

import java.io.Serializable

data class Replace(
    val id: Int,
    val cdate: String,
    val licenseNumber: String,
    val modelName: String,
    val driverName: String,
    val shouldFee: String,
    val realFee: String,
    val realMileage: String,//发生里程
    val totalMileage: String,
    val feeMileage: String,
    val giftFee: String,
    val freeFee: String,
    val stationName: String, //换电站
    val shiftName: String,//换电班
    val orderId: String,//订单ID
    val complainState: Int,// 申诉状态
) : Serializable {
}
