/*
 * Envelope that pairs an integer code and a message with a non-null ManagerFeeData payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class ManagerFeeBean (
    val code: Int,
    val message: String,
    val data: ManagerFeeData
)
