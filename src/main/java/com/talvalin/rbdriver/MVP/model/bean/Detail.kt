/*
 * Immutable record of four string fields: a date, driver name and two fees.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class Detail(
    val recommDate: String,
    val recommDriverName: String,
    val leaderRewardFee: String,
    val rewardFee: String
)
