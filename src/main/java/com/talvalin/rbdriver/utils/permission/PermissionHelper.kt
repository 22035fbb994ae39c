/*
 * Runs one runtime-permission round for an Activity. requestPermissions asks only for the
 * permissions still missing, or reports success at once when none are missing. The Activity must
 * then forward its result callback to requestPermissionsResult, which turns the grant array into
 * success or failure on the same PermissionInterface.
 */
package com.talvalin.rbdriver.utils.permission

import android.app.Activity
import android.content.pm.PackageManager

class PermissionHelper constructor(
    private val mActivity: Activity,
    private val mPermissionInterface: PermissionInterface
) {
    /**
     * 请求权限
     */
    fun requestPermissions() {
        val deniedPermissions =
            PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.permissions)
        // getDeniedPermissions returns null both below Android M and when everything is granted,
        // so both cases go straight to success.
        if (deniedPermissions != null && deniedPermissions.isNotEmpty()) {
            PermissionUtil.requestPermissions(
                mActivity, deniedPermissions,
                mPermissionInterface.permissionsRequestCode
            )
        } else {
            mPermissionInterface.requestPermissionsSuccess()
        }
    }

    /**
     * 权限回调
     */
    fun requestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode == mPermissionInterface.permissionsRequestCode) {
            var isAllGranted = true
            for (i in 0 until grantResults.size) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false
                    break
                }
            }
            if (isAllGranted) {
                //同意权限
                mPermissionInterface.requestPermissionsSuccess()
            } else {
                //拒绝权限
                mPermissionInterface.requestPermissionsFail()
            }
            // True tells the caller that this result matched this helper's request code; false
            // means some other request produced it.
            return true
        }
        return false
    }
}
