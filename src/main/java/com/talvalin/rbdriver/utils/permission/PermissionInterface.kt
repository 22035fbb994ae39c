/*
 * Supplies the request code and the permissions to ask for, and receives the grant outcome.
 */
package com.talvalin.rbdriver.utils.permission

interface PermissionInterface {
    /**
     * 获取请求权限的 requestCode
     */
    val permissionsRequestCode: Int

    /**
     * 获取请求的权限的组
     */
    val permissions: Array<String>

    /**
     * 允许授权
     */
    fun requestPermissionsSuccess()

    /**
     * 拒绝授权
     */
    fun requestPermissionsFail()
}
