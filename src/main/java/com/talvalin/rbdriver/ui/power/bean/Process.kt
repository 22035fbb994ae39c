/*
 * Page of invited drivers: a total count plus the Driver entries themselves.
 */
package com.talvalin.rbdriver.ui.power.bean

data class Process(
    val total: Int,
    val drivers: List<Driver>
)
