/*
 * Fetches the stored user's team-leader wage detail for one year by sending
 * UserInfoUtil.getUserId() and the year string; the !! throws if no user id is stored.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.ManagerFeeBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class ManagerFeeModel {

    fun getManagerFeeDetail(year: String): Observable<ManagerFeeBean> {
        return RetrofitManager.service.teamLeaderWageDetail(UserInfoUtil.getUserId()!!, year).compose(SchedulerUtils.ioToMain())
    }
}
