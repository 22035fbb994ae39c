/*
 * Team response holding groups, drivers and a leader; nodes is nullable and defaults to null when
 * not given.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class MyTeamBean(
    val code: Int,
    val message: String,
    val groups: List<Group>,
    val drivers: List<Driver>,
    val leader: Driver,
    val nodes: List<Node>? = null
)
