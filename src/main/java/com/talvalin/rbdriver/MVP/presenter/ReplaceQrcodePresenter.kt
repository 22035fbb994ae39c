/*
 * Fetches a replacement QR code URL from the model and passes it to the view's setQrcode when the
 * response code equals Constants.RESULT_OK; other codes show the response message as a toast, and
 * stream errors go to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.ReplaceQrcodeContract
import com.talvalin.rbdriver.MVP.model.ReplaceQrcodeModel
import com.talvalin.rbdriver.base.BasePresenter

class ReplaceQrcodePresenter : BasePresenter<ReplaceQrcodeContract.View>(), ReplaceQrcodeContract.Presenter {

    val replaceQrcodeModel: ReplaceQrcodeModel by lazy { ReplaceQrcodeModel() }
    override fun getQrcodeUrl() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = replaceQrcodeModel.getReplaceQrcode().subscribe({
            // mRootView is read into a local once, so a view that is detached before the response
            // arrives receives no callbacks.
            var view = mRootView
            if (view !== null) {
                if (Constants.RESULT_OK == it?.code) {
                    // it.data is read only on the success branch. A failed response never touches
                    // QRCodeUrl.
                    view.setQrcode(it.data.QRCodeUrl)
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
