/*
 * Pairs a View showing one ShippingData with a Presenter whose transportationPic request takes no
 * arguments and returns nothing.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.ShippingData
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class ShippingContract {

    interface View : IBaseView {

        fun showShippingInfo(data: ShippingData)
    }

    interface Presenter : IPresenter<View> {

        fun transportationPic()
    }
}
