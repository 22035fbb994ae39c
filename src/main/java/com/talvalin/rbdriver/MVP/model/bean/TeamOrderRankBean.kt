/*
 * Wraps team order ranking data together with a numeric code and a message.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class TeamOrderRankBean(
    val code: Int,
    val message: String,
    val data: TeamOrderRankData
)
