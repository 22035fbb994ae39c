/*
 * One team's ranking row; unlike the driver row, its order fee is numeric.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class TotalTeamOrderRank(
    val teamName: String,
    val orderFee: Double,
    val groupIcon: String
)
