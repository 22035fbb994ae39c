/*
 * Holds one recent-contact row as a mutable map keyed by column name, so a parsed row map can be
 * wrapped as is and the same map spread into insert values. Each property reads from and writes to
 * that map.
 */
package com.talvalin.rbdriver.db

data class RecentContact(val map: MutableMap<String, Any?>) {
    constructor(): this(HashMap())
    /**
     * Setting all six properties fills every column key, so the map is complete for an insert.
     */
    constructor(driverId: Int, realName: String, gender: String, phone: String, city: String, licenseNumber: String): this(HashMap()) {
        this.driverId = driverId
        this.realName = realName
        this.gender = gender
        this.phone = phone
        this.city = city
        this.licenseNumber = licenseNumber
    }

    var driverId: Int
        get() = (map["driverId"] as Number).toInt() // the table gives INTEGER columns back as Long
        set(value) { map["driverId"] = value }
    /**
     * Map-delegated properties throw NoSuchElementException when their key is absent, for example
     * after the no-argument constructor.
     */
    var realName: String by map
    var gender: String by map
    var phone: String by map
    var city: String by map
    var licenseNumber: String by map
}
