/*
 * Describes a swap station's location, status, hours, queue, batteries and phone. Only distance is
 * mutable, so it can be filled in later; as a plain class, equality is by identity.
 */
package com.talvalin.rbdriver.ui.power.bean

import java.io.Serializable

class Station(
    val stationId: Int,
    val stationName: String,// 换电站名称
    val stationAddr: String,    // 换电站地址
    val longitude: Double,
    val latitude: Double,
    val stationStatus: Int, //换电站工作状态
    val workHours: String, // 工作时间说明
    val queuesNumber: Int, // 排队人数
    val batteryCount: Int, //可用电池数
    val batteryReserveStatus: Int,
    val contactPhone: String, //联系电话
    var distance:Float,// 距离
    val showQueuesInfo:Boolean //是否显示队列信息
) : Serializable
