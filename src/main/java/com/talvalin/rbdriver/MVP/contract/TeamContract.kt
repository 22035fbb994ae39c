/*
 * Pairs a team View with a Presenter loading leader info, member search results by keyword, and
 * team info either by an explicit teamId or through the argument-free teamInfoByDriverId. The View
 * has a single setTeamInfo for both team loads.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.Leader
import com.talvalin.rbdriver.MVP.model.bean.SearchData
import com.talvalin.rbdriver.MVP.model.bean.TeamData
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class TeamContract {

    interface View : IBaseView{

        fun setTeamInfo(info: TeamData)

        fun setLeaderInfo(info: Leader)

        fun setSearchInfo(searchDatas: List<SearchData>)

    }

    interface Presenter : IPresenter<View> {

        fun leaderInfo()

        fun teamInfo(teamId: Int)

        fun teamInfoByDriverId()

        fun searchMemberByKeywords(param: String)

    }
}
