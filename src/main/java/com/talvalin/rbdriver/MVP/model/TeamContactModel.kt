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
        val observable = RetrofitManager.service
            .leaderInfo(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    fun teamOrderRank():Observable<TeamOrderRankBean>{
        val observable = RetrofitManager.service
            .teamOrderRank()
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    fun getContactInfo():Observable<ContactInfoBean>{
        val observable = RetrofitManager.service
            .contactInfo(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }
}
