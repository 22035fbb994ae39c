/*
 * Serializable response envelope with code, message and a list of Station entries.
 */
package com.talvalin.rbdriver.ui.power.bean

import java.io.Serializable

data class BatteryStationBean(val code: Int, val message: String,val data:ArrayList<Station>):Serializable
