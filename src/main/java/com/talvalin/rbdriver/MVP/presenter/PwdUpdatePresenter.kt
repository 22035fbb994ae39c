/*
 * Sends the current and new password through a lazily created model and reports the outcome to the
 * attached view: code Constants.RESULT_OK calls updateSuccess, other codes show the response
 * message as a toast, and stream errors go to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.PwdUpdateContract
import com.talvalin.rbdriver.MVP.model.PwdUpdateModel
import com.talvalin.rbdriver.base.BasePresenter

class PwdUpdatePresenter : BasePresenter<PwdUpdateContract.View>(), PwdUpdateContract.Presenter {
    val pwdUpdateModel: PwdUpdateModel by lazy { PwdUpdateModel() }
    override fun updatePwd(password: String, newPassword: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = pwdUpdateModel.updatePwd(password, newPassword).subscribe({
            var view = mRootView
            if (view !== null) {
                // Loading is dismissed before the branch, so the indicator closes both on success
                // and on a rejected change.
                view.dismissLoading()
                if (Constants.RESULT_OK == it?.code) {
                    view.updateSuccess()
                } else {
                    Toast.makeText(App.context, it?.message, Toast.LENGTH_SHORT).show()
                }
            }
        }, { throwable ->
            showFailure(throwable)
        })
        addSubscription(disposable)
    }
}
