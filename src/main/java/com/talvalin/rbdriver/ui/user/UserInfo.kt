/*
 * Holds one driver's account record; several fields are typed Any, and the photo path defaults to
 * an empty string.
 */
package com.talvalin.rbdriver.ui.user

data class UserInfo(
        val driverId: Int,
        val userName: String,
        val realName: String,
        val nickName: String,
        val password: Any,
        val salt: Any,
        val phone: String,
        val status: Any,
        val createUserId: Any,
        val createTime: Any,
        val personPhotoPath: String = ""
)
