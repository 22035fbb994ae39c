/*
 * Envelope with a code and a message whose MessageData payload is nullable, so every reader must
 * handle null data.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class MessageBean (
    val code: Int,
    val message: String,
    val data: MessageData?
)
