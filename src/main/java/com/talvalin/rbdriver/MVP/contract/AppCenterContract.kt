/*
 * Pairs a View that shows banners, app entries and errors with a Presenter whose two argument-free
 * requests return nothing, leaving results to the View callbacks.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.App
import com.talvalin.rbdriver.MVP.model.bean.Banner
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

interface AppCenterContract {

    interface View : IBaseView{

        fun setBanners(banners: List<Banner>)

        fun setAppCenter(apps: List<App>)

        fun showError(msg: String,errorCode: Int)
    }

    interface Presenter : IPresenter<View> {

        fun banners()

        fun productCenter()

    }
}
