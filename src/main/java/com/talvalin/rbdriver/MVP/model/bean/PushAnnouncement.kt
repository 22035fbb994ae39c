/*
 * Carries an announcement's integer id, title, message text and its creation time kept as a
 * String.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class PushAnnouncement(
    val id: Int,
    val title: String,
    val message: String,
    val createTime: String
)
