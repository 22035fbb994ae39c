/*
 * Asks the service for the current user's QR code through getQrcodeUrl, keyed by the stored user
 * id, which must be set or the call throws immediately.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.QrcodeBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class ReplaceQrcodeModel {
    fun getReplaceQrcode(): Observable<QrcodeBean>{
        return RetrofitManager.service
            .getQrcodeUrl(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
    }
}
