/*
 * Holds a list of News items plus a separate integer total.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class NewsData(
    val newsList: List<News>,
    val total: Int
)
