/*
 * Holds one reply's result code, message text and string data payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class uploadAvatarBean(
        val code: Int,
        val message: String,
        val data: String
)
