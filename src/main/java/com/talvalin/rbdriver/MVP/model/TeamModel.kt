package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.LeaderBean
import com.talvalin.rbdriver.MVP.model.bean.SearchDriverBean
import com.talvalin.rbdriver.MVP.model.bean.TeamBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class TeamModel {
    //通过关键字搜索人
    fun searchMemberByKeywords(param : String):Observable<SearchDriverBean>{
        val observable = RetrofitManager.service.searchMemberByKeywords(
            param,UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    fun teamInfoByDriverId():Observable<TeamBean>{
        val observable = RetrofitManager.service
            .teamInfoByDriverId(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    fun teamInfo(teamId:Int):Observable<TeamBean>{
        val observable = RetrofitManager.service
            .teamInfo(teamId)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    fun leaderInfo():Observable<LeaderBean>{
        val observable = RetrofitManager.service
            .leaderInfo(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }
}
