/*
 * Immutable value type with an integer id, integer level and name.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class Node(
    val id: Int,
    val level: Int,
    val name: String
)
