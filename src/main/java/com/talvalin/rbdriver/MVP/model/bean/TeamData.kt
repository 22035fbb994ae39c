/*
 * Serializable team details: the leader, the inviter, two counts, names and lists of teams and
 * drivers.
 */
package com.talvalin.rbdriver.MVP.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * The teams and drivers lists default to empty but are nullable and reassignable, so readers must
 * check for null.
 */
data class TeamData(val leader: Driver,
                    val total: Int,
                    val groupName: String = "",
                    val teamName: String = "",
                    var teams: List<Team>? = ArrayList(),
                    var inviter: Driver,
                    var drivers: List<Driver>? = ArrayList(),
                    val driverTotal: Int): Serializable
