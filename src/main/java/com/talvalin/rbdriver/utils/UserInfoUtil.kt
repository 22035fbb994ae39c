/*
 * Reads the driver profile and car from the JSON stored under the "userInfo" preference key, and
 * loads avatar images into image views through Glide. The profile and car getters parse the stored
 * JSON again on every call, so they follow the latest saved string. The Int helpers return 0 when
 * no profile or car is cached, and isLogin only checks that a profile exists.
 */
package com.talvalin.rbdriver.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.ui.user.CarInfo
import com.talvalin.rbdriver.ui.user.UserBean

class UserInfoUtil {
    companion object {
        var driverId: Int = 1

        /**
         * 获取头像URL
         */
        fun getAvatarUrl(driverId: Int): String {
            return "http://203.0.113.10:1234/avatar/$driverId.jpg"
        }

        /**
         * 设置头像
         */
        fun setAvatar(iv: ImageView, driverId: Int) {
            // The signature key is the current time, so each call misses Glide's cache and fetches
            // the image again.
            Glide.with(App.context).load(getAvatarUrl(driverId))
                .apply(RequestOptions.signatureOf(ObjectKey(System.currentTimeMillis())))
                .into(iv)
        }

        /**
         * 获取缓存的用户信息
         */
        fun getUserInfo(): com.talvalin.rbdriver.ui.user.UserInfo? {
            val json by RbPreference("userInfo", "")
            val bean = JsonUtil.json2Bean(json, UserBean::class.java)
            // Null when the parse gives no bean, or when the bean lacks data or userInfo.
            return bean?.data?.userInfo
        }

        fun getCarInfo(): CarInfo? {
            val json by RbPreference("userInfo", "")
            val bean = JsonUtil.json2Bean(json, UserBean::class.java)
            return bean?.data?.car
        }

        fun getCarId(): Int? {
            // Returns 0 when no car is cached; otherwise returns carId, which may itself be null.
            return if (getCarInfo() == null) 0 else getCarInfo()?.carId
        }

        fun getCarModelId(): Int? {
            return if (getCarInfo() == null) 0 else getCarInfo()?.carModelId
        }

        fun getUserId(): Int? {
            return if (getUserInfo() == null) 0 else getUserInfo()?.driverId
        }

        val userId: Int? @JvmName("userId") get() = getUserId()

        val userInfo: com.talvalin.rbdriver.ui.user.UserInfo? @JvmName("userInfo") get() = getUserInfo()

        fun isLogin(): Boolean {
            return getUserInfo() != null
        }
    }
}
