/*
 * Pairs a message View with a paged Presenter request; setMessageList accepts a nullable list, so
 * implementations must handle null as well as empty.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.PushAnnouncement
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

interface MessageContract {


    interface View : IBaseView{

        fun setMessageList(datas: List<PushAnnouncement>?)

    }

    interface Presenter : IPresenter<View> {

        fun getMessageList(pageIndex: Int)

    }
}
