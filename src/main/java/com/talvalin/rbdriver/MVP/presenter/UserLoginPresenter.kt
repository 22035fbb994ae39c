/*
 * Drives login by fetching license heads and by submitting a user name and password through
 * UserLoginModel. Both methods show loading and dismiss it when a response arrives. They pass a
 * RESULT_OK response to the view or toast its message otherwise. Stream errors go to showFailure,
 * and each disposable goes to addSubscription.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.UserLoginContract
import com.talvalin.rbdriver.MVP.model.UserLoginModel
import com.talvalin.rbdriver.base.BasePresenter

class UserLoginPresenter : BasePresenter<UserLoginContract.View>(), UserLoginContract.Presenter {
    val userLoginModel by lazy { UserLoginModel() }

    override fun getLicenseHeads() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = userLoginModel.getLicenseHeads()
                .subscribe({ bean ->
                    mRootView?.apply {
                        // This runs before the code check, so the loading state ends for success
                        // and failure codes alike.
                        dismissLoading()
                        if (bean != null&&Constants.RESULT_OK==bean.code) {
                            setLicenseHead(bean.data)
                        }else{
                            Toast.makeText(App.context,bean?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }

    override fun userLogin(userName: String, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = userLoginModel.userLogin(userName, password)
                .subscribe({ userBean ->
                    mRootView?.apply {
                        dismissLoading()
                        if (userBean != null&&Constants.RESULT_OK==userBean.code) {
                            // The whole userBean, not just its data, goes to loginSuccess, so the
                            // view also receives its code and message.
                            loginSuccess(userBean)
                        }else{
                            Toast.makeText(App.context,userBean?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }
}
