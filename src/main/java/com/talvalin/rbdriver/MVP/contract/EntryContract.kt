/*
 * Pairs an entry View with a Presenter that submits a RequestEntryParam and searches referees by
 * keyword; confirmOk receives a message string and setSearchReferees a list of drivers.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.MVP.model.bean.RequestEntryParam
import com.talvalin.rbdriver.MVP.model.bean.SearchParam
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class EntryContract {

    interface View : IBaseView {

        fun confirmOk(msg: String)

        fun setSearchReferees(drivers: List<Driver>)
    }

    interface Presenter : IPresenter<View> {

        fun entryConfirm(param: RequestEntryParam)

        fun searchRefereeBykeyword(searchParam: SearchParam)
    }
}
