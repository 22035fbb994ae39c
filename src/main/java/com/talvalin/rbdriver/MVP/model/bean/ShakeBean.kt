/*
 * Response wrapper whose code, message and data are all strings, unlike the Int-coded wrappers.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class ShakeBean(
        val code: String,
        val msg: String,
        val data: String
)
