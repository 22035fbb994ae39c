/*
 * Wraps the team-screen requests: keyword member search, team lookup by the user's id or by an
 * explicit team id, and leader info. Every method except teamInfo reads the stored user id and
 * throws at call time if it is missing.
 */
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
        // The keyword goes first and the searching user's id second; the keyword is sent as given,
        // with no trimming or empty check.
        return RetrofitManager.service.searchMemberByKeywords(
            param,UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
    }

    fun teamInfoByDriverId():Observable<TeamBean>{
        return RetrofitManager.service
            .teamInfoByDriverId(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Uses only the caller's team id, so it works without a stored user.
     */
    fun teamInfo(teamId:Int):Observable<TeamBean>{
        return RetrofitManager.service
            .teamInfo(teamId)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Makes the same request as TeamContactModel.leaderInfo.
     */
    fun leaderInfo():Observable<LeaderBean>{
        return RetrofitManager.service
            .leaderInfo(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
    }
}
