/*
 * Immutable pair of a driver id and a car id for a shake request.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class ShakeReq(
        val driverId:Int,
        val carId: Int)
