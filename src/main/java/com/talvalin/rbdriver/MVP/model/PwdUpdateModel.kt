/*
 * Sends a password change, bundling the stored user id with the current and new passwords in one
 * UpdatePwdRequestParams body.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.BaseBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.ui.user.UpdatePwdRequestParams
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class PwdUpdateModel {
    /**
     * The user id is passed without !!, so this method does no null check of its own, unlike the
     * other models.
     */
    fun updatePwd(password: String,newPassword: String) : Observable<BaseBean>{
        return RetrofitManager.service.updatePwd(
            UpdatePwdRequestParams(UserInfoUtil.getUserId(),password,newPassword)
        )
            .compose(SchedulerUtils.ioToMain())
    }
}
