/*
 * Password-change parameters where driverId may be null but both password strings cannot be null.
 */
package com.talvalin.rbdriver.ui.user

class UpdatePwdRequestParams(var driverId: Int?, var password: String, var newPassword: String)
