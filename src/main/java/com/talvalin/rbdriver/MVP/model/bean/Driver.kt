/*
 * Mutable driver profile holding identity, contact, group, team, license and leader fields.
 */
package com.talvalin.rbdriver.MVP.model.bean

import java.io.Serializable

/**
 * Serializable lets Java serialization write instances, so each field must remain serializable, as
 * Int and String are.
 */
data class Driver(
    var driverId: Int,

    var driverName: String,

    var gender: String,

    var phone: String,

    var city: String,

    var groupId: Int,

    var groupName: String,

    var teamId: Int,

    var teamName: String,

    var licenseNumber: String,

    var driverTypeName: String,

    var roleName: String,

    var leaderName: String,

    var leaderId: Int
) : Serializable
