package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.MVP.model.bean.Group
import com.talvalin.rbdriver.MVP.model.bean.Node
import com.talvalin.rbdriver.MVP.model.bean.RequestEntity
import com.talvalin.rbdriver.MVP.model.bean.SearchParam
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

/**
 * Pairs a contact-directory View with a Presenter that loads group members, team contacts, a
 * member's detail and keyword search results. Every Presenter method returns nothing, so results
 * are meant for the View setters, and failures for showError with a message and a code.
 */
interface ContactContract {

    interface View : IBaseView {

        fun setGroupList(groups: List<Group>)

        fun setDrivers(drivers: List<Driver>)

        fun setMemberInfo(data: Driver)

        fun setLevel(nodes: List<Node>)

        /**
         * Takes a nullable Driver, so implementations must handle the case of no leader.
         */
        fun setLeader(leader: Driver?)

        fun showError(msg: String,errorCode: Int)

        fun setSearchContent(drivers: List<Driver>)
    }

    interface Presenter : IPresenter<View> {

        fun listByGroupId(requestEntity: RequestEntity)

        fun getTeamContacts(requestEntity: RequestEntity)

        fun getContactDetailInfo(requestEntity: RequestEntity)

        fun searchContactBykeyword(searchParam: SearchParam)
    }
}
