/*
 * Pairs a password-change View with a Presenter taking password and newPassword strings;
 * updateSuccess carries no data.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class PwdUpdateContract {

    interface View : IBaseView {

        fun updateSuccess()
    }


    interface Presenter : IPresenter<View> {

        fun updatePwd(password: String, newPassword: String)
    }
}
