/*
 * Pairs a team-contact View with a Presenter of three argument-free requests: leader info, contact
 * info and team order rank. Each request returns nothing, and the View has one setter for each,
 * taking Leader, ContactInfoData and TeamOrderRankData respectively.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.ContactInfoData
import com.talvalin.rbdriver.MVP.model.bean.Leader
import com.talvalin.rbdriver.MVP.model.bean.TeamOrderRankData
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class TeamContactContract {

    interface View : IBaseView{

        fun setLeaderInfo(info: Leader)

        fun setContactInfo(contactInfoData: ContactInfoData)

        fun setTeamRank(teamOrderRankData: TeamOrderRankData)
    }

    interface Presenter : IPresenter<View> {

        fun leaderInfo()

        fun getContactInfo()

        fun teamOrderRank()
    }
}
