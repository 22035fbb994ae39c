/*
 * Immutable holder for level fees, reward fees, totals, mileage and order progress, gaps to the
 * next level, and a news list.
 */
package com.talvalin.rbdriver.MVP.model.bean

/**
 * Numeric figures are Strings, so callers must parse them before doing arithmetic; only
 * isMileageLease is a Boolean.
 */
data class  HomeData(
    val nowLevelFee: String,
    val news: List<New>,
    val nextLevelRewardFee: String,
    val mileageProgress: String,
    val totalFee: String,
    val nowLevelRewardFee: String,
    val nextLevelDiffMileage: String,
    val orderProgress: String,
    val nextLevelDiffOrder: String,
    val isMileageLease: Boolean,
    val totalMileage: String,
    val nextLevelFee: String
)
