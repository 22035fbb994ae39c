/*
 * Queries the stored user's violations: a paged list filtered by status, a total count and a
 * question state, all keyed by UserInfoUtil.getUserId() and composed with
 * SchedulerUtils.ioToMain().
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.BaseBean
import com.talvalin.rbdriver.MVP.model.bean.IllegalBean
import com.talvalin.rbdriver.MVP.model.bean.IllegalCount
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class IllegalModel {

    /**
     * Page size is fixed at 10; pageIndex and status are forwarded unchanged to the service.
     */
    fun violationList(pageIndex: Int, status: Int): Observable<IllegalBean> {
        return RetrofitManager.service.violationList(UserInfoUtil.getUserId()!!, pageIndex, 10, status).compose(SchedulerUtils.ioToMain())
    }

    fun violationCount(): Observable<IllegalCount> {
        return RetrofitManager.service.violationCount(UserInfoUtil.getUserId()!!).compose(SchedulerUtils.ioToMain())
    }

    fun questionState(): Observable<BaseBean> {
        return RetrofitManager.service.questionState(UserInfoUtil.getUserId()!!).compose(SchedulerUtils.ioToMain())
    }
}
