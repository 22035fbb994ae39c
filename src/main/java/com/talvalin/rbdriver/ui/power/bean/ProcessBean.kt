/*
 * Wraps a Process payload with a numeric status code and message.
 */
package com.talvalin.rbdriver.ui.power.bean

data class ProcessBean(
    val code: Int,
    val message: String,
    val data: Process
)
