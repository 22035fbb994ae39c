/*
 * Drives the home screen with four independent requests made through one lazily created HomeModel.
 * Each request follows the same steps: check that a view is attached, show loading, subscribe, and
 * register the disposable with the base presenter. Results reach the view only if mRootView is
 * non-null when the callback runs. Thrown errors go to showError through ExceptionHandle. The
 * violation count is also stored in illegalCount.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.HomeContract
import com.talvalin.rbdriver.MVP.model.HomeModel
import com.talvalin.rbdriver.base.BasePresenter
import com.talvalin.rbdriver.net.exception.ExceptionHandle
import com.talvalin.rbdriver.utils.JsonUtil
import com.talvalin.rbdriver.utils.RbPreference

import io.reactivex.functions.Consumer

class HomePresenter : BasePresenter<HomeContract.View>(),HomeContract.Presenter {

    val  homeModel: HomeModel by lazy {
        HomeModel()
    }

    /**
     * Delegated to RbPreference with the key "illegalCount" and an empty-string default.
     * IllegalPresenter and MainPresenter declare the same key, so all three write one shared
     * entry.
     */
    private var illegalCount: String by RbPreference("illegalCount", "")

    override fun activeDialog() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = homeModel.activeDialog().subscribe(Consumer {
            response ->
            mRootView?.let {
                // Only an OK response opens the dialog. Unlike the other requests here, any other
                // code is dropped with no toast.
                if (response != null && Constants.RESULT_OK == response.code)
                    it.showActiveDialog(response.data.url)

            }

        },Consumer {
            throwable ->
            mRootView?.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
        })
        addSubscription(disposable)
    }

    override fun violationCount() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = homeModel.violationCount().subscribe(Consumer {
            response ->
            mRootView?.let {

                if (Constants.RESULT_OK == response?.code){
                    // The data is serialised to JSON and stored before the view gets the raw
                    // object. A non-OK code updates neither.
                    illegalCount = JsonUtil.bean2Json(response?.data)
                //请求成功
               it.showViolation(response.data)
                }
            }

        },Consumer {
            throwable ->
            mRootView?.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
        })
        addSubscription(disposable)
    }

    override fun loadOrderRank() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = homeModel.loadOrderRank().subscribe(Consumer {
            response -> run {
            mRootView?.let {
                if (Constants.RESULT_OK == response?.code)
                //请求成功
                    it?.setOrderRank(response.data)
                else {
                    //请求错误
                    Toast.makeText(App.context,response?.message,Toast.LENGTH_SHORT).show()
                }
            }
          }
        },Consumer {
            throwable ->
            mRootView?.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
        })
        addSubscription(disposable)
    }

    override fun loadHomeData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = homeModel.loadHomeData().subscribe(Consumer {
            response -> run {
            mRootView?.let {
                if (Constants.RESULT_OK == response?.code)
                    //请求成功
                    it.setHomeData(response.data)
                else {
                    //请求错误
                    Toast.makeText(App.context,response?.message,Toast.LENGTH_SHORT).show()
                }
            }
        }
        },Consumer {
            throwable ->
            mRootView?.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
        })
        addSubscription(disposable)
    }
}
