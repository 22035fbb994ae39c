package com.talvalin.rbdriver.MVP.model.bean

/**
 * Only the photo path list is mutable; every other field is fixed at construction.
 */
data class ComplainRequestEntity (

        //driverId	integer	是	司机id
        val driverId:Int,

        //driverName	string	是	司机名称
        val driverName:String,

        //	orderId	string	是	订单号
        val orderId:String,

        //complainContent	string	是	投诉内容
        val complainContent:String,
//	complainPhotoPathList	array[string]	是	凭证图集合
        var complainPhotoPathList:MutableList<String>
)
