/*
 * Holds a total count alongside a list of Violation records.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class DataEntity( val total: Int, val violations: List<Violation>)
