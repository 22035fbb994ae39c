/*
 * Holds one wage record as a read-only value; it has no logic beyond the members Kotlin generates
 * for a data class.
 */
package com.talvalin.rbdriver.MVP.model.bean

/**
 * Most fee amounts are strings and most member counts are integers, so any arithmetic on fees
 * needs parsing first. The four WageBean lists hold the first and second pass and fail detail.
 * Generated equals, hashCode and copy include those lists along with every other property.
 */
data class TeamLeaderWage (
        val id :Int ,
        val cdate :String ,
        val driverId :Int ,
        val members :Int ,
        val firstPassFee :String ,
        val firstPassMembers :Int ,
        val firstFailFee :String ,
        val firstFailMembers :Int ,
        val secondPassFee :String ,
        val secondPassMembers :Int ,
        val secondFailFee :String ,
        val secondFailMembers :Int ,
        val totalFee :String ,
        val deductionFee :Int ,
        val realFee :String ,
        val remark :String ,
        val firstPassFeeMileage :String ,
        val firstFailFeeMileage :String ,
        val secondPassFeeMileage :String ,
        val secondFailFeeMileage :String ,
        val passMembers :Int ,
        val passFeeMileage :String ,
        val passFee :String ,
        val failMembers :String ,
        val failFeeMileage :String ,
        val failFee :String,
        val firstPassWage:List<WageBean>,
        val firstFailWage:List<WageBean>,
        val secondPassWage:List<WageBean>,
        val secondFailWage:List<WageBean>
)
