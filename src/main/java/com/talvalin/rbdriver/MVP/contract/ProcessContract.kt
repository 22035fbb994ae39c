/*
 * Pairs a View listing Driver entries from the ui.power.bean package, not the model one, with a
 * paged registerList request.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter
import com.talvalin.rbdriver.ui.power.bean.Driver

class ProcessContract {


    interface View : IBaseView{

        fun setProcessList(drivers: List<Driver>)
    }

    interface Presenter : IPresenter<View> {

        fun registerList(pageIndex: Int)
    }
}
