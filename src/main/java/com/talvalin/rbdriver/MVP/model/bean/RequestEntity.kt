/*
 * A plain class rather than a data class, so equality is by reference, and both integer ids are
 * mutable vars.
 */
package com.talvalin.rbdriver.MVP.model.bean

class RequestEntity(
    var driverId: Int,
    var groupId: Int
)
