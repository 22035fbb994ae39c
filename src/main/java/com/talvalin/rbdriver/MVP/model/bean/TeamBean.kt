/*
 * Response envelope pairing a code and message with a TeamData payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class TeamBean(val code: Int,
                    val message: String,
                    val data: TeamData)
