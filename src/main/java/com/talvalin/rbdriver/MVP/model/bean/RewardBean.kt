/*
 * Response wrapper pairing a numeric code and message with a RewardData payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class RewardBean(
    val code: Int,
    val message: String,
    val data: RewardData
)
