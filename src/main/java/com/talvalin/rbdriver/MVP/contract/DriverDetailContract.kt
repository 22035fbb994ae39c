/*
 * Pairs a View showing one driver's details, or an error message with a code, with a Presenter
 * that looks up the driver by integer id.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.DriverData
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

interface DriverDetailContract {

    interface View : IBaseView {

        fun setDriverInfo(info: DriverData)

        fun showError(msg: String,errorCode: Int)
    }

    interface Presenter : IPresenter<View> {

        fun getContactDetail(driverId: Int)

    }
}
