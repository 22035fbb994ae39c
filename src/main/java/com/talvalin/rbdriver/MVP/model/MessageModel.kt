/*
 * Fetches one page of the current user's messages from the shared Retrofit service.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.MessageBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class MessageModel {
    /**
     * The car model id and the user id must both be stored, because each !! throws before any
     * Observable exists; every page asks for 10 items.
     */
    fun getMessageList(pageIndex : Int):Observable<MessageBean>{
        return RetrofitManager.service.getMessageList(
            UserInfoUtil.getCarModelId()!!,UserInfoUtil.getUserId()!!,pageIndex,10)
            .compose(SchedulerUtils.ioToMain())
    }
}
