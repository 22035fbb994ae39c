/*
 * Immutable record; groupId and id are typed Any, so callers must check their runtime type.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class DNode(
        val level: Int,
        val groupId: Any,
        val teamId: Int,
        val id: Any,
        val name: String
)
