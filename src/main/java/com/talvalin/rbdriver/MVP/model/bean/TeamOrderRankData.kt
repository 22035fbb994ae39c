/*
 * Pairs a date string with a list of per-team order totals.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class TeamOrderRankData(
    val date: String,
    val totalOrderRank: List<TotalTeamOrderRank>
)
