/*
 * Immutable data class holding a driver's level, name, license number, level icon and mileage
 * figures; residueMileage is stored as given, not computed from the other mileages.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class IndexDriver (
    val levelId: Int,
    val levelName: String,
    val driverName: String,
    val totalMileage: Int,
    val targetMileage: Int,
    val licenseNumber: String,
    val residueMileage: Int,
    val levelIcon: String
)
