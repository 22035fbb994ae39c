/*
 * Loads warranty records for the stored user id through selectWarranties; a null id throws at call
 * time rather than reaching the Observable's error path.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.PolicyBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class PolicyModel {
    fun getPolicy():Observable<PolicyBean>{
        return RetrofitManager.service
            .selectWarranties(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
    }
}
