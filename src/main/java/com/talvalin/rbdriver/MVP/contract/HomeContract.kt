/*
 * Pairs the home View with a Presenter offering four argument-free loads: home data, order
 * ranking, violation count and an active dialog. Each returns nothing; the View has one setter or
 * show method named for each load, plus showError.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.HomeData
import com.talvalin.rbdriver.MVP.model.bean.IllegalCountData
import com.talvalin.rbdriver.MVP.model.bean.OrderRankData
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

interface HomeContract {

    interface View : IBaseView {

        fun showError(msg: String,errorCode: Int)

        fun setHomeData(data: HomeData)

        fun setOrderRank(data: OrderRankData)

        fun showViolation(data: IllegalCountData)

        fun showActiveDialog(url: String)
    }

    interface Presenter : IPresenter<View> {

        fun loadHomeData()

        fun loadOrderRank()

        fun violationCount()

        fun activeDialog()
    }
}
