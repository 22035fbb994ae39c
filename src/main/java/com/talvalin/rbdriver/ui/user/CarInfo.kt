/*
 * Immutable record of one car: identifiers, model, company names, integer state and remark, with
 * both dates kept as strings.
 */
package com.talvalin.rbdriver.ui.user

data class CarInfo(
    val carId: Int,
    val licenseNumber: String,
    val carModelId: Int,
    val vin: String,
    val color: String,
    val attrCompanyId: Int,
    val attrCompanyName: String,
    val leaseCompanyName: String,
    val state: Int,
    val remark: String,
    val orgId: Int,
    val createDate: String,
    val modifyDate: String,
    val carModelName: String
)
