/*
 * Describes one ranked entry with names, an integer fee and an id; personPhotoPath may be left out
 * of the constructor because it has a default.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class RecommRewardRank(
    val recommedDriverName: String,
    val groupName: String,
    val rewardFee: Int,
    val recommedDriverId: Int,
    val personPhotoPath: String = ""
)
