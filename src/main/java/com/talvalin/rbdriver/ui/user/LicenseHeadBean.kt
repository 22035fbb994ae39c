/*
 * Response envelope pairing a numeric code and message with Data.
 */
package com.talvalin.rbdriver.ui.user

data class LicenseHeadBean(val code: Int, val message: String, val data: Data)
