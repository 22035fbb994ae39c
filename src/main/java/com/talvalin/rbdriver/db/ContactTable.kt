package com.talvalin.rbdriver.db

/**
 * MySqlHelper creates the contact table with these strings as its column names.
 */
object ContactTable {
    var TABLE_NAME: String = "contact"
    var ID: String = "id"
    var NAME: String = "name"
    var PHONE: String = "phone"
}
