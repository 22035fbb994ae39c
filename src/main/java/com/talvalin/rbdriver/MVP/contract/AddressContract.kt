/*
 * Pairs a View that receives recommended city names with a Presenter whose area request takes
 * nothing and returns nothing.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class AddressContract {

    interface View : IBaseView {

        fun setRecommendCity(address: List<String>)
    }

    interface Presenter : IPresenter<View> {

        fun getRecommendArea()
    }
}
