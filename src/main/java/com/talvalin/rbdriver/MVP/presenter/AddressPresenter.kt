/*
 * Fetches recommended cities for the attached view. If the reply code equals Constants.RESULT_OK,
 * the city list goes to the view; otherwise the reply's message is toasted. Errors go to
 * showFailure, and the subscription is handed to the base presenter.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.AddressContract
import com.talvalin.rbdriver.MVP.model.AddressModel
import com.talvalin.rbdriver.base.BasePresenter

class AddressPresenter : BasePresenter<AddressContract.View>(), AddressContract.Presenter {

    /**
     * Built on first access, so no model exists until getRecommendArea first runs.
     */
    val addressModel: AddressModel by lazy {
        AddressModel()
    }

    override fun getRecommendArea() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = addressModel.getRecommendCity()
                .subscribe({
                    // If the view has detached before the reply arrives, nothing is shown, not
                    // even the toast.
                    mRootView?.let { view ->
                        if (it != null && Constants.RESULT_OK == it.code) {
                            view.setRecommendCity(it.citys)
                        } else Toast.makeText(App.context, it?.message, Toast.LENGTH_SHORT).show()
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }
}
