/*
 * Loads team contact details, the team order ranking and leader info for a
 * TeamContactContract.View. Each request method follows the same path: check the view, show
 * loading, subscribe to the matching TeamContactModel call, and hand the disposable to
 * addSubscription. A response whose code equals Constants.RESULT_OK goes to a view setter, any
 * other response has its message toasted, and stream errors go to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.TeamContactContract
import com.talvalin.rbdriver.MVP.model.TeamContactModel
import com.talvalin.rbdriver.base.BasePresenter

class TeamContactPresenter : BasePresenter<TeamContactContract.View>(), TeamContactContract.Presenter {
    /**
     * Built on first access, so the model is only created once a request method runs, and later
     * calls reuse that same instance.
     */
    val mModel by lazy { TeamContactModel() }

    override fun getContactInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mModel.getContactInfo()
                .subscribe({ bean ->
                    mRootView?.apply {
                        // Success needs a non-null bean whose code equals RESULT_OK. A null bean
                        // or any other code falls through to the toast, where bean?.message avoids
                        // dereferencing null.
                        if (bean != null && Constants.RESULT_OK == bean.code) {
                            setContactInfo(bean.data)
                        } else {
                            Toast.makeText(App.context, bean?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }

    override fun teamOrderRank() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mModel.teamOrderRank()
                .subscribe({ bean ->
                    mRootView?.apply {
                        if (bean != null && Constants.RESULT_OK == bean.code) {
                            setTeamRank(bean.data)
                        } else {
                            Toast.makeText(App.context, bean?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }

    override fun leaderInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mModel.leaderInfo()
                .subscribe({ bean ->
                    mRootView?.apply {
                        if (bean != null && Constants.RESULT_OK == bean.code) {
                            // Only the leader field of data reaches the view. If data is null,
                            // neither setLeaderInfo nor the toast runs, so nothing is shown.
                            bean.data?.apply {
                                setLeaderInfo(leader)
                            }
                        } else {
                            Toast.makeText(App.context, bean?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }

}
