/*
 * Loads transportation picture data from the model and passes it to showShippingInfo when the
 * response code equals Constants.RESULT_OK; other codes show the response message as a toast, and
 * stream errors go to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.ShippingContract
import com.talvalin.rbdriver.MVP.model.ShippingModel
import com.talvalin.rbdriver.base.BasePresenter

class ShippingPresenter : BasePresenter<ShippingContract.View>(), ShippingContract.Presenter {

    /**
     * The model is created on the first transportationPic call, so constructing the presenter
     * builds no model.
     */
    val shippingModel: ShippingModel by lazy { ShippingModel() }
    override fun transportationPic() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shippingModel.transportationPic().subscribe({
            var view = mRootView
            if (view !== null) {
                if (Constants.RESULT_OK == it?.code) {
                    view.showShippingInfo(it.data)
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
