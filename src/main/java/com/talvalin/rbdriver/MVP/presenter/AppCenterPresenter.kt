/*
 * Loads two lists for the attached view, the product-center apps and the banners, each through its
 * own request on one lazily built model. Both calls show loading and check the reply code against
 * Constants.RESULT_OK. They then pass the list to the view or toast the reply message, and route
 * errors to showError. Each subscription goes to the base presenter.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.AppCenterContract
import com.talvalin.rbdriver.MVP.model.AppCenterModel
import com.talvalin.rbdriver.base.BasePresenter
import com.talvalin.rbdriver.net.exception.ExceptionHandle

class AppCenterPresenter: BasePresenter<AppCenterContract.View>(),AppCenterContract.Presenter {

    val mModel: AppCenterModel by lazy {
        AppCenterModel()
    }

    override fun productCenter() {
        checkViewAttached()
        mRootView?.showLoading()
        // In the error callback, ExceptionHandle.errorCode is read only after handleException
        // returns, because Kotlin evaluates arguments left to right.
        val disposable = mModel.productCenter()
                .subscribe({
                    // A null view skips both the view call and the failure toast.
                    mRootView?.let { view ->
                        if (it != null && Constants.RESULT_OK == it.code) {
                            view.setAppCenter(it.data.apps)
                        }else Toast.makeText(App.context,it?.message,Toast.LENGTH_SHORT).show()
                    }
                }, { throwable ->
                    mRootView?.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }

    override fun banners() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mModel.banner().subscribe({
            mRootView?.let { view->
                if (it != null && Constants.RESULT_OK == it.code) {
                    view.setBanners(it.data.banners)
                }else Toast.makeText(App.context,it?.message,Toast.LENGTH_SHORT).show()
            }
        }, { throwable ->
            mRootView?.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
        })
        addSubscription(disposable)
    }
}
