/*
 * Payload holding a single list of RecommReward entries.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class RewardData(
    val recommRewardList: List<RecommReward>
)
