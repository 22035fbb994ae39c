/*
 * Presenter for contact and team screens. It turns search and team-list requests into ContactModel
 * calls and feeds the results to the attached ContactContract.View. The search and list methods
 * each check the view, ask it to show loading, subscribe to the model and hand the Disposable to
 * addSubscription. Replies with code RESULT_OK are unpacked into view setters, and other replies
 * show their message in a Toast. Stream errors are turned by ExceptionHandle into a message and
 * code for showError. getTeamContacts and listByGroupId share identical result handling and differ
 * only in which model call supplies the data.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.ContactContract
import com.talvalin.rbdriver.MVP.model.ContactModel
import com.talvalin.rbdriver.MVP.model.bean.MyTeamBean
import com.talvalin.rbdriver.MVP.model.bean.RequestEntity
import com.talvalin.rbdriver.MVP.model.bean.SearchDriverBean
import com.talvalin.rbdriver.MVP.model.bean.SearchParam
import com.talvalin.rbdriver.base.BasePresenter
import com.talvalin.rbdriver.net.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ContactPresenter : BasePresenter<ContactContract.View>(), ContactContract.Presenter {
    override fun getContactDetailInfo(requestEntity: RequestEntity) {
        checkViewAttached()
        mRootView?.showLoading()
    }

    /**
     * Created on first use by whichever request runs first, then reused for the rest.
     */
    val contactModel: ContactModel by lazy { ContactModel() }

    override fun searchContactBykeyword(searchParam: SearchParam) {
        checkViewAttached()
        mRootView?.showLoading()
        // A successful reply is reduced to the driver of each item in response.data before it
        // reaches setSearchContent. For example, three items give a list of three drivers in the
        // same order.
        val disposable : Disposable = contactModel.searchContactBykeyword(searchParam)
                .subscribe(Consumer<SearchDriverBean> { response ->
                    if (mRootView != null) {
                        // A null response or a code other than RESULT_OK shows the server message.
                        if (response == null || (Constants.RESULT_OK != response.code)) {
                            Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                        } else mRootView!!.setSearchContent(response.data.map { it.driver })
                    }
                }, Consumer<Throwable> { error ->
                    mRootView?.apply {
                        // handleException comes first in the argument list, so
                        // ExceptionHandle.errorCode is read only after it has run.
                        showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun getTeamContacts(requestEntity: RequestEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable : Disposable = contactModel.getMyTeamList(requestEntity)
                .subscribe(Consumer<MyTeamBean> { teamListBean ->
                    mRootView?.apply {
                        if (teamListBean != null && (Constants.RESULT_OK == teamListBean.code)) {
                            setGroupList(teamListBean.groups)
                            setDrivers(teamListBean.drivers)
                            setLeader(teamListBean.leader)
                            // For a team with no nodes, the view receives no setLevel call.
                            // Groups, drivers and leader are still set above.
                            if (!teamListBean.nodes!!.isEmpty()){
                                setLevel(teamListBean.nodes)
                            }

                        }else{
                        Toast.makeText(App.context, teamListBean?.message, Toast.LENGTH_SHORT).show() }
                    }
                }, Consumer<Throwable> { error ->
                    mRootView?.showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }

    override fun listByGroupId(requestEntity: RequestEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        // Result handling is the same as in getTeamContacts, but the team data is fetched through
        // listByGroupId.
        val disposable : Disposable = contactModel.listByGroupId(requestEntity)
                .subscribe(Consumer<MyTeamBean> { teamListBean ->
                    mRootView?.apply {
                        if (teamListBean != null && (Constants.RESULT_OK == teamListBean.code)) {
                            setGroupList(teamListBean.groups)
                            setDrivers(teamListBean.drivers)
                            setLeader(teamListBean.leader)
                            if (!teamListBean.nodes!!.isEmpty()){
                                setLevel(teamListBean.nodes)
                            }

                        }else{
                            Toast.makeText(App.context, teamListBean?.message, Toast.LENGTH_SHORT).show() }
                    }
                }, Consumer<Throwable> { error ->
                    mRootView?.showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }
}
