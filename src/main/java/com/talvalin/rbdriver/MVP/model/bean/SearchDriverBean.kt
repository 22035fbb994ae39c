/*
 * Response wrapper with a numeric code, a message and a list of SearchData results.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class SearchDriverBean(
    val code: Int,
    val message: String,
    val data: List<SearchData>
)
