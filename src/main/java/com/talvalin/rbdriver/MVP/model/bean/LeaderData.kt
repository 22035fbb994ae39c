/*
 * Wraps exactly one non-null Leader under the leader property, one level below LeaderBean.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class LeaderData (
    val leader: Leader
)
