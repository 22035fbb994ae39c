/*
 * Requests a shake result and answers through setShakeData: the response data on code "200", the
 * response msg on any other code, and the text from ExceptionHandle.handleException when the
 * stream fails.
 */
package com.talvalin.rbdriver.MVP.presenter

import com.talvalin.rbdriver.MVP.contract.ShakeContract
import com.talvalin.rbdriver.MVP.model.ShakeModel
import com.talvalin.rbdriver.base.BasePresenter
import com.talvalin.rbdriver.net.exception.ExceptionHandle

class ShakePresenter : BasePresenter<ShakeContract.View>(), ShakeContract.Presenter {

    val sModel: ShakeModel by lazy { ShakeModel() }

    override fun shake() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = sModel.shake().subscribe({
            var view = mRootView
            if (view !== null) {
                // Success is matched on the literal "200"; any other code still reaches the view,
                // with msg passed in place of data.
                if ("200" == it?.code) {
                    view.setShakeData(it.data)
                }else{
                    view.setShakeData(it.msg)
                }

            }
        }, { throwable ->
            mRootView?.setShakeData(ExceptionHandle.handleException(throwable))
        })
        addSubscription(disposable)
    }

}
