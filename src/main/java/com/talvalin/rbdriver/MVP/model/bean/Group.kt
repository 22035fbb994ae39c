/*
 * Group record with parent and org ids; only leader is nullable, defaulting to empty.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class Group(
        val id: Int,
        val groupId: Int,
        val groupName: String,
        val parentId: Int,
        val orgId: Int,
        val leader: String? = "",
        val state: String,
        val remark: String
)
