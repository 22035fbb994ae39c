/*
 * Pairs a map View that takes one station bean per addMapMarker call with a Presenter whose
 * station request returns nothing.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter
import com.talvalin.rbdriver.ui.power.bean.BatteryStationBean

class BatteryStationContract {

    interface View : IBaseView{

        fun addMapMarker(bean: BatteryStationBean)
    }

    interface Presenter : IPresenter<View> {

        fun getStations()

    }
}
