/*
 * Holds the table name and column names for recent contacts; they match the map keys RecentContact
 * uses.
 */
package com.talvalin.rbdriver.db

object RecentContactTable {
    var TABLE_NAME: String = "recent_contact"
    var DRIVERID: String = "driverId"
    var REALNAME: String = "realName"
    var PHONE: String = "phone"
    var GENDER: String = "gender"
    var CITY: String = "city"
    var LICENSENUMBER: String = "licenseNumber"
}
