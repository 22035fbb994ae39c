/*
 * Groups UserInfo, a CarInfo, an integer expire value and a token string.
 */
package com.talvalin.rbdriver.ui.user

data class UserData(
    val userInfo: UserInfo,
    val car: CarInfo,
    val expire: Int,
    val token: String
)
