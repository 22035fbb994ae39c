package com.talvalin.rbdriver.MVP.model.bean

/**
 * 类描述:保单信息
 */
data class PolicyData(val carModelId:Int, val carModelName:String, val licenseNumber:String, val vehicleInsurancePath:String="",val carModelPic:String)
