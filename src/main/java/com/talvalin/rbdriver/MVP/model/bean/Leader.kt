/*
 * Immutable record of a leader's phone, role, group and team ids and names; it implements
 * java.io.Serializable, so instances can be written with standard Java serialization.
 */
package com.talvalin.rbdriver.MVP.model.bean

import java.io.Serializable

 data class Leader(
    val leaderName: String,
    val phone: String,
    val groupId: Int,
    val groupName: String,
    val teamId: Int,
    val teamName: String,
    val roleName: String,
    val leaderId: Int
) : Serializable
