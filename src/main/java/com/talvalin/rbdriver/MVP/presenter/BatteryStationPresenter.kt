/*
 * Fetches battery stations for the attached view. When the reply code equals Constants.RESULT_OK,
 * the whole reply goes to the view's addMapMarker; otherwise the reply message is toasted. Errors
 * go to showFailure, and the subscription is handed to the base presenter.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.BatteryStationContract
import com.talvalin.rbdriver.MVP.model.BatteryStationModel
import com.talvalin.rbdriver.base.BasePresenter

class BatteryStationPresenter : BasePresenter<BatteryStationContract.View>(), BatteryStationContract.Presenter {

    val batteryStationModel: BatteryStationModel by lazy {
        BatteryStationModel()
    }


    override fun getStations() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = batteryStationModel.getBatteryStations()
                .subscribe({
                    mRootView?.let { view ->
                        if (it != null && Constants.RESULT_OK == it.code) {
                            // The whole reply object is passed, not a single field of it.
                            view.addMapMarker(it)
                        } else Toast.makeText(App.context, it?.message, Toast.LENGTH_SHORT).show()
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }
}
