/*
 * Pairs a login View with a Presenter that logs in with a user name and password and fetches
 * license head configs.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.Config
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter
import com.talvalin.rbdriver.ui.user.UserBean
import java.io.IOException

class UserLoginContract {

    interface View : IBaseView{

        @Throws(IOException::class)
        fun loginSuccess(userBean: UserBean)

        fun setLicenseHead(licenses: List<Config>)
    }

    interface Presenter : IPresenter<View> {

        fun userLogin(userName:String,password:String)

        fun getLicenseHeads()
    }
}
