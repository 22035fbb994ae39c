/*
 * Pairs a View receiving a message string with an argument-free shake request on the Presenter.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class ShakeContract{

    interface View : IBaseView {

        fun setShakeData(msg: String)
    }

    interface Presenter : IPresenter<View> {

       fun shake()
    }
}
