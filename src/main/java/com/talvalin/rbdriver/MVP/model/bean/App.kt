/*
 * Immutable app entry record whose linkUrl and desc are typed Any, so readers must check or cast
 * them before use.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class App(
    val id: Int,
    val name: String,
    val iconUrl: String,
    val linkUrl: Any,
    val linkType: String,
    val desc: Any,
    val sort: Int,
    val status: String,
    val createTime: String,
    val updateTime: String
)
