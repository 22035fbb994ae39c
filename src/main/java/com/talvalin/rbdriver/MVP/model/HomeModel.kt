/*
 * Supplies four independent home requests: home info, order rank, violation count and
 * active-dialog data, each a single RetrofitManager.service call composed with
 * SchedulerUtils.ioToMain().
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.ActiveDialogBean
import com.talvalin.rbdriver.MVP.model.bean.HomeBean
import com.talvalin.rbdriver.MVP.model.bean.HomeOrderRankBean
import com.talvalin.rbdriver.MVP.model.bean.IllegalCount
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class HomeModel {

    /**
     * Needs both a stored user id and a stored car model id; if either is null, the !! throws
     * before any request is built.
     */
    fun loadHomeData(): Observable<HomeBean> {
        return RetrofitManager.service.homeInfo(UserInfoUtil.getUserId()!!,UserInfoUtil.getCarModelId()!!).compose(SchedulerUtils.ioToMain())
    }

    fun loadOrderRank(): Observable<HomeOrderRankBean> {
        return RetrofitManager.service.homeOrderRank().compose(SchedulerUtils.ioToMain())
    }
    /**
     * This is the same call that IllegalModel.violationCount makes.
     */
    fun violationCount(): Observable<IllegalCount> {
        return RetrofitManager.service.violationCount(UserInfoUtil.getUserId()!!).compose(SchedulerUtils.ioToMain())
    }

    fun activeDialog(): Observable<ActiveDialogBean>{
        return RetrofitManager.service.activeDialog().compose(SchedulerUtils.ioToMain())
    }

}
