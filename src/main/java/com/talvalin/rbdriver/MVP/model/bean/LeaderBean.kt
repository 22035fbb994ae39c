/*
 * Envelope that pairs an integer code and a message with a non-null LeaderData payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class LeaderBean (
    val code: Int,
    val message: String,
    val data: LeaderData
)
