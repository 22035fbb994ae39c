/*
 * Response envelope: code, message and a nullable Data payload of replacement records.
 */
package com.talvalin.rbdriver.ui.power.bean

data class BRRecordBean(
    val code: Int,
    val message: String,
    val data: Data?
)
