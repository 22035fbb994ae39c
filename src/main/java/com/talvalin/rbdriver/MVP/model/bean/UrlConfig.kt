/*
 * Wraps a list of Config entries with a numeric code and a message.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class UrlConfig(
    val code: Int,
    val message: String,
    val data: List<Config>
)
