/*
 * Wraps runtime-permission checks and requests so that callers need not test the API level. Below
 * Android M, permissions are granted at install, so checks report granted and requests do nothing.
 */
package com.talvalin.rbdriver.utils.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class PermissionUtil {
    companion object {
        /**
         * 检查单个权限
         *
         * @param context
         * @param permission
         * @return true:已授权  false:未授权
         */
        fun hasPermission(context: Context, permission: String): Boolean {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true
            } else context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * 请求权限
         *
         * @param activity
         * @param permissions    需要权限的数组
         * @param requestCode
         */
        fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The outcome arrives later through the Activity's onRequestPermissionsResult,
                // carrying this requestCode.
                activity.requestPermissions(permissions, requestCode)
            }
        }

        /**
         * 获取被拒绝的权限列表
         *
         * @param context
         * @param permissions  权限列表
         */
        fun getDeniedPermissions(context: Context, permissions: Array<String>): Array<String>? {
            //检查是否全部授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val deniedPermissionList = ArrayList<String>()
                for (permission in permissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissionList.add(permission)
                    }
                }
                // Returns only the ungranted subset: three permissions asked with one missing give
                // a one-element array. An empty list is returned as null instead.
                if (deniedPermissionList.size > 0) {
                    return deniedPermissionList.toTypedArray()
                }
            }
            // Reached below Android M, or when nothing is denied.
            return null
        }
    }
}
