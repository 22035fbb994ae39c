package com.talvalin.rbdriver.utils

class UserInfo {
    companion object {
        /**
         * Defaults to 1 until assigned; kept apart from UserInfoUtil.driverId.
         */
        var driverId: Int = 1
    }
}
