/*
 * Loads the reward detail for one year for the stored user.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.RewardBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

/*
    年度账单
 */
class RewardModel {
    /**
     * The year string is passed through unchanged, so the caller alone decides its format.
     */
    fun getRewardDetail(year:String):Observable<RewardBean>{
        return RetrofitManager.service
            .recommRewarddetail(UserInfoUtil.getUserId()!!,year)
            .compose(SchedulerUtils.ioToMain())
    }
}
