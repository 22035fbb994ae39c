/*
 * Serializable team record in which every field except teamName has a default, so a team can be
 * built from its name alone.
 */
package com.talvalin.rbdriver.MVP.model.bean

import java.io.Serializable

data class Team(val teamId: Int = 0,
                val teamName: String,
                val groupId: Int = 0,
                val total: Int = 0,
                val leaderId: Int = 0,
                val leader: String = "",
                val leaderName: String = "",
                var isSelected: Boolean = false
                ): Serializable
