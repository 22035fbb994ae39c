/*
 * Wraps one QrcodeData payload together with an integer code and a message string.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class QrcodeBean(
    val code: Int,
    val message: String,
    val data: QrcodeData
)
