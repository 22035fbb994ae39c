/*
 * Response envelope pairing a numeric code and message with UserData.
 */
package com.talvalin.rbdriver.ui.user

data class UserBean(
    val code: Int,
    val message: String,
    val data: UserData
)
