/*
 * Immutable value holding a news title, URL and label, compared by all three fields.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class New(
    val newsTitle: String,
    val newsUrl: String,
    val newsLabel: String
)
