/*
 * Pairs a View notified by addQuestionSuccess with an argument-free questionAdd request; neither
 * carries data.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class QuestionContract {

    interface View : IBaseView {

        fun addQuestionSuccess()
    }

    interface Presenter : IPresenter<View> {

        fun questionAdd()

    }
}
