/*
 * Fetches one page of the current user's register list, 10 entries per page; a missing user id
 * throws before the request is built.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.ui.power.bean.ProcessBean
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class ProcessModel {
    fun registerList(pageIndex:Int):Observable<ProcessBean>{
        return RetrofitManager.service.registerList(UserInfoUtil.getUserId()!!,pageIndex,10)
            .compose(SchedulerUtils.ioToMain())
    }
}
