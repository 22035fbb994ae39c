/*
 * Immutable holder that pairs an integer total with a list of push announcements.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class MessageData(
    val total: Int,
    val pushAnnouncement: List<PushAnnouncement>
)
