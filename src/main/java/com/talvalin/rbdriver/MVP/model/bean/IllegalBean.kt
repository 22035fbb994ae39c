/*
 * Response wrapper carrying an Int code, a message and a DataEntity payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class IllegalBean(
    val code: Int,
    val message: String,
    val data: DataEntity
)
