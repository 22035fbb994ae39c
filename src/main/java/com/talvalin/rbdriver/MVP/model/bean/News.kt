/*
 * Full news record adding id, header image, description, sort order and status, with create and
 * update times kept as strings rather than parsed dates.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class News(
    val id: Int,
    val headerImgUrl: String,
    val newsTitle: String,
    val newsUrl: String,
    val newsLabel: String,
    val newsDesc: String,
    val sort: Int,
    val status: String,
    val createTime: String,
    val updateTime: String
)
