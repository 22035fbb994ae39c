/*
 * Holds one string list and six string fields; the fee values are kept as text, so they must be
 * parsed before any arithmetic.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class ContactInfoData (

        val driverRecommRewardList:List<String>,
        val driverCurrentMonthManageFee:String,
        val driverCurrentMonthRecommRewardFee:String,
        val driverTotalRecommRewardFee:String,
        val driverTotalManageFee:String,
        val manageStatus:String,
        val teamProgress:String
)
