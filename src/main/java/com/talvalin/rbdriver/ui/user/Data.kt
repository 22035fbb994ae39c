/*
 * Holds the licenseHeads string list carried as a LicenseHeadBean payload.
 */
package com.talvalin.rbdriver.ui.user

data class Data(
    val licenseHeads: List<String>
)
