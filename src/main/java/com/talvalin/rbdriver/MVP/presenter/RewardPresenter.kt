/*
 * Loads reward details for a given year and hands the recommended-reward list to the view when the
 * response code equals Constants.RESULT_OK; otherwise it shows the server message as a toast, and
 * stream errors go to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.RewardContract
import com.talvalin.rbdriver.MVP.model.RewardModel
import com.talvalin.rbdriver.base.BasePresenter

class RewardPresenter : BasePresenter<RewardContract.View>(), RewardContract.Presenter {

    val mModel: RewardModel by lazy { RewardModel() }
    override fun getRewardDetail(year:String) {
        checkViewAttached()
        mRootView?.showLoading()
        // The year string goes to the model unchanged; the presenter does no validation on it.
        val disposable = mModel.getRewardDetail(year).subscribe({
            var view = mRootView
            if (view !== null) {
                if (Constants.RESULT_OK == it?.code) {
                    view.setRewardDatas(it.data.recommRewardList)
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
