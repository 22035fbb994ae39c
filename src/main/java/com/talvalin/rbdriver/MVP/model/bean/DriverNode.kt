/*
 * Immutable record of a named node with a level and team number.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class DriverNode(
        val level: Int,
        val groupId: Any,
        val teamId: Int,
        val id: Any,
        val name: String
)
