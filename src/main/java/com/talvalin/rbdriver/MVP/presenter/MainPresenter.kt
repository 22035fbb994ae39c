/*
 * Serves the main screen with two requests made through its own IllegalModel instance.
 * questionState asks the view to run isTest only when an OK response carries data equal to 0.
 * violationCount stores the JSON count in illegalCount without touching the view. Non-OK codes
 * toast the server message, and thrown errors go to showFailure rather than to ExceptionHandle.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.MainContract
import com.talvalin.rbdriver.MVP.model.IllegalModel
import com.talvalin.rbdriver.base.BasePresenter
import com.talvalin.rbdriver.utils.JsonUtil
import com.talvalin.rbdriver.utils.RbPreference

import io.reactivex.functions.Consumer

class MainPresenter : BasePresenter<MainContract.View>(),MainContract.Presenter {
    val  illegalModel: IllegalModel by lazy {
        IllegalModel()
    }

    /**
     * Shares the "illegalCount" RbPreference key with HomePresenter and IllegalPresenter.
     */
    private var illegalCount: String by RbPreference("illegalCount", "")

    override fun questionState() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = illegalModel.questionState().subscribe(Consumer {
            response ->
            run {
                mRootView?.let {

                    if (Constants.RESULT_OK == response?.code){
                    //请求成功
                        if (0 == response?.data)
                        it?.isTest()
                    }
                    else
                        //请求错误
                        Toast.makeText(App.context,response?.message,Toast.LENGTH_SHORT).show()

                }
            }
        },Consumer {
            throwable ->
            showFailure(throwable)
        })
        addSubscription(disposable)
    }

    override fun violationCount() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = illegalModel.violationCount().subscribe(Consumer {
            response ->
            run {
                mRootView?.let {

                    // The write runs only while a view is attached, since it is inside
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
            showFailure(throwable)
        })
        addSubscription(disposable)
    }
}
