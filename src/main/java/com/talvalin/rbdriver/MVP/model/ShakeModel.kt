/*
 * Triggers one shake draw by posting the user id and car id to a fixed absolute URL passed as the
 * first argument.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.ShakeBean
import com.talvalin.rbdriver.MVP.model.bean.ShakeReq
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class ShakeModel {
    fun shake():Observable<ShakeBean>{
        // Both ids are asserted non-null, so a car id must be stored as well as a user id, or this
        // throws before any request exists.
        return RetrofitManager.service.shake(
            "http://203.0.113.10:8099/wx/activity/cj/do",
            ShakeReq(UserInfoUtil.getUserId()!!,UserInfoUtil.getCarId()!!)
        ).compose(SchedulerUtils.ioToMain())
    }
}
