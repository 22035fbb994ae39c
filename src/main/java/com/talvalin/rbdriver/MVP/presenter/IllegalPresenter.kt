/*
 * Backs the violations screen with two requests made through a lazily built IllegalModel. On
 * success, violationCount leaves the view untouched and only stores the JSON form of the count in
 * illegalCount. violationList fetches one page of violations by pageIndex and status and passes
 * the list to the view. In both, a non-OK code toasts the server message and a thrown error goes
 * to showError.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.IllegalContract
import com.talvalin.rbdriver.MVP.model.IllegalModel
import com.talvalin.rbdriver.base.BasePresenter
import com.talvalin.rbdriver.net.exception.ExceptionHandle
import com.talvalin.rbdriver.utils.JsonUtil
import com.talvalin.rbdriver.utils.RbPreference

import io.reactivex.functions.Consumer

class IllegalPresenter : BasePresenter<IllegalContract.View>(),IllegalContract.Presenter {
    val  illegalModel: IllegalModel by lazy {
        IllegalModel()
    }

    /**
     * Uses the same RbPreference key as HomePresenter and MainPresenter, so each of them writes
     * the same shared entry.
     */
    private var illegalCount: String by RbPreference("illegalCount", "")

    override fun violationCount() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = illegalModel.violationCount().subscribe(Consumer {
            response ->
            run {
                mRootView?.let {

                    // The write happens only while a view is attached, because it sits inside
                    // mRootView?.let.
                    if (Constants.RESULT_OK == response?.code){
                        //请求成功
                        illegalCount = JsonUtil.bean2Json(response?.data)
                    }
                    else
                        //请求错误
                        Toast.makeText(App.context,response?.message,Toast.LENGTH_SHORT).show()

                }
            }
        },Consumer {
            throwable ->
            mRootView?.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
        })
        addSubscription(disposable)
    }

    override fun violationList(pageIndex: Int,status: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // pageIndex and status are passed to the model unchanged.
        val disposable = illegalModel.violationList(pageIndex,status).subscribe(Consumer {
            response ->
            run {
                mRootView?.let {

                    // On success only data.violations is handed over.
                    if (Constants.RESULT_OK == response?.code)
                        //请求成功
                        it?.setviolationList(response.data.violations)
                    else
                        //请求错误
                        Toast.makeText(App.context,response?.message,Toast.LENGTH_SHORT).show()

                }
            }
        },Consumer {
            throwable ->
            mRootView?.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
        })
        addSubscription(disposable)
    }
}
