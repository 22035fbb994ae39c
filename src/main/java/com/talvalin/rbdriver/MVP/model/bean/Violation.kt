/*
 * One violation record with points, fee and status codes; being Serializable, it can be written by
 * Java object serialization.
 */
package com.talvalin.rbdriver.MVP.model.bean

import java.io.Serializable

data class Violation(
    val licenseNumber:String,
    val cdate:String,
    val point:Int,
    val fee:Int,
    val address:String,
    val reason:String,
    val processStatus:Int,
    val paymentStatus:Int
):Serializable
