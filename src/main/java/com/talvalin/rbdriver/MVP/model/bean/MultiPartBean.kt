/*
 * Response holder with a status code, a message and a list of strings as data.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class MultiPartBean(
    val code: Int,
    val data: List<String>,
    val message: String
)
