/*
 * Response wrapper pairing an Int code and a message with an OrderRankData payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class HomeOrderRankBean(
    val code: Int,
    val message: String,
    val data: OrderRankData
)
