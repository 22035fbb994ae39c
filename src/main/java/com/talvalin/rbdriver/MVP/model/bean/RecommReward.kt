/*
 * Groups a date string, a reward fee kept as a String rather than a number, and a list of Detail
 * entries.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class RecommReward (
    val recommDate: String,
    val rewardFee:String,
    val detailList: List<Detail>
)
