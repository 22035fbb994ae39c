/*
 * Pairs the main View, whose isTest takes and returns nothing, with a Presenter requesting
 * violation count and question state.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

interface MainContract {

    interface View : IBaseView {
        fun isTest()

    }

    interface Presenter : IPresenter<View> {
        fun violationCount()

        fun questionState()

    }
}
