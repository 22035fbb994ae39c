/*
 * Pairs a View listing Factory entries with a Presenter whose argument-free factoryList request
 * returns nothing.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.Factory
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class FactoryContract {


    interface View : IBaseView{

        fun showFactoryInfo(factorys: List<Factory>)
    }

    interface Presenter : IPresenter<View> {

        fun factoryList()

    }
}
