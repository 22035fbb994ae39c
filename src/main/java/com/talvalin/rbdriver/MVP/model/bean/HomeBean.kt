/*
 * Wraps a HomeData payload with an integer code and a message.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class HomeBean(
    val code: Int,
    val message: String,
    val data: HomeData
)
