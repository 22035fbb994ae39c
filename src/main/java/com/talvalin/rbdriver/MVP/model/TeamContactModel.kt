/*
 * Groups three independent team-page requests: leader info and contact info keyed by the stored
 * user id, and a team order ranking that takes no arguments. Each method returns its own
 * Observable, so callers may subscribe to them in any order or together.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.ContactInfoBean
import com.talvalin.rbdriver.MVP.model.bean.LeaderBean
import com.talvalin.rbdriver.MVP.model.bean.TeamOrderRankBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class TeamContactModel {
    fun leaderInfo():Observable<LeaderBean>{
        return RetrofitManager.service
            .leaderInfo(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The only request in this class that needs no stored user id.
     */
    fun teamOrderRank():Observable<TeamOrderRankBean>{
        return RetrofitManager.service
            .teamOrderRank()
            .compose(SchedulerUtils.ioToMain())
    }

    fun getContactInfo():Observable<ContactInfoBean>{
        return RetrofitManager.service
            .contactInfo(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
    }
}
