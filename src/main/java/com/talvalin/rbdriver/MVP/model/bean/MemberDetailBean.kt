/*
 * Envelope that pairs an integer code and a message with a non-null DriverData payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class MemberDetailBean (
    val code: Int,
    val message: String,
    val data: DriverData
)
