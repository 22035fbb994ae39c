/*
 * Bundles one Driver with its list of DriverNode entries as a value.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class DriverData(
        val nodes: List<DriverNode>,
        val driver: Driver
)
