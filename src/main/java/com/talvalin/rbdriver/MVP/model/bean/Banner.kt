/*
 * Immutable banner record whose fields are all non-nullable, with generated equality, hashing and
 * copy from its constructor values.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class Banner(
    val id: Int,
    val title: String,
    val url: String,
    val linkUrl: String,
    val desc: String,
    val sort: Int,
    val status: String,
    val createTime: String,
    val updateTime: String
)
