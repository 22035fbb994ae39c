/*
 * Pairs a violation-list View with a Presenter that counts violations and pages through them by
 * status; the View has no count callback, only the list setter and showError.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.Violation
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

interface IllegalContract {

    interface View : IBaseView{

        fun setviolationList(violations: List<Violation>)

        fun showError(msg: String,errorCode: Int)
    }

    interface Presenter : IPresenter<View> {

        fun violationCount()

        fun violationList(pageIndex: Int, status: Int)

    }
}
