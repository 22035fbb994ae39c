/*
 * Fetches leader info, team info and member search results for a TeamContract.View. Each method
 * checks the view, shows loading, subscribes to the matching TeamModel call and keeps the returned
 * disposable through addSubscription. A response whose code equals Constants.RESULT_OK goes to a
 * view setter, any other response has its message toasted, and stream errors are passed to
 * showFailure. teamInfo(teamId) and the argument-less teamInfoByDriverId both feed setTeamInfo, so
 * the view receives the same call whichever request produced the data.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.TeamContract
import com.talvalin.rbdriver.MVP.model.TeamModel
import com.talvalin.rbdriver.base.BasePresenter

class TeamPresenter : BasePresenter<TeamContract.View>(), TeamContract.Presenter {
    val mModel by lazy { TeamModel() }

    override fun leaderInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mModel.leaderInfo()
                .subscribe({ bean ->
                    mRootView?.apply {
                        if (bean != null && Constants.RESULT_OK == bean.code) {
                            // If data is null, nothing is shown and no toast appears. Otherwise
                            // only its leader field is passed on.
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

    override fun teamInfo(teamId: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // teamId is passed through unchanged, and the presenter does no range or validity check on
        // it.
        val disposable = mModel.teamInfo(teamId)
                .subscribe({ bean ->
                    mRootView?.apply {
                        if (bean != null && Constants.RESULT_OK == bean.code) {
                            setTeamInfo(bean.data)
                        } else {
                            Toast.makeText(App.context, bean?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }

    override fun teamInfoByDriverId() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mModel.teamInfoByDriverId()
                .subscribe({ bean ->
                    mRootView?.apply {
                        if (bean != null && Constants.RESULT_OK == bean.code) {
                            setTeamInfo(bean.data)
                        } else {
                            Toast.makeText(App.context, bean?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }

    override fun searchMemberByKeywords(param: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // param goes straight to the model, so an empty keyword string is sent as it is rather
        // than being rejected here.
        val disposable = mModel.searchMemberByKeywords(param)
                .subscribe({ bean ->
                    mRootView?.apply {
                        if (bean != null && Constants.RESULT_OK == bean.code) {
                            setSearchInfo(bean.data)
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
