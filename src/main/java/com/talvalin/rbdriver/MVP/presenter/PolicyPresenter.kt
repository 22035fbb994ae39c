/*
 * Fetches policy data through PolicyModel and gives the reply's whole data object to
 * showPolicyInfo. When the code is not RESULT_OK it toasts the server message, and request errors
 * are passed to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.PolicyContract
import com.talvalin.rbdriver.MVP.model.PolicyModel
import com.talvalin.rbdriver.base.BasePresenter

class PolicyPresenter : BasePresenter<PolicyContract.View>(), PolicyContract.Presenter {

    /**
     * Created on the first request and shared by every later one.
     */
    val policyModel by lazy {
        PolicyModel()
    }

    /**
     * Takes no arguments, so every call repeats the same request.
     */
    override fun selectWarranties() {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(policyModel.getPolicy().subscribe({ response ->
            mRootView?.run {
                if (Constants.RESULT_OK == response?.code) {
                    showPolicyInfo(response.data)
                } else {
                    Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                }
            }

        }, { throwable ->
            showFailure(throwable)
        }))

    }
}
