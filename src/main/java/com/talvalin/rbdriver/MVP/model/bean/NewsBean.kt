/*
 * Holds an integer code and message string alongside a NewsData payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class NewsBean(
    val code: Int,
    val message: String,
    val data: NewsData
)
