/*
 * Pairs an integer code and a message with a list of city names held as strings.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class RecommendCityBean(
    val code: Int,
    val message: String,
    val citys: List<String>
)
