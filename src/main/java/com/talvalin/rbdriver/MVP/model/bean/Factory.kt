/*
 * Holds a site's address, hours and contacts, with coordinates as strings; only distance is
 * reassignable.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class Factory(
    val id: Int, val factoryName: String, val address: String, val longitude: String,
    val latitude: String, val businessHours: String, val phone: String = "", val contacts: String,
    val contactsPhone: String, var distance: String
)
