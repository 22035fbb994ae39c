/*
 * Exposes two independent requests, banner and product-center data, each from
 * RetrofitManager.service composed with SchedulerUtils.ioToMain(); they share no state, so call
 * order does not matter.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.BannerBean
import com.talvalin.rbdriver.MVP.model.bean.ProductCenterBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils

import io.reactivex.Observable

class AppCenterModel {
    fun banner(): Observable<BannerBean> {
        return RetrofitManager.service.banner().compose(SchedulerUtils.ioToMain())
    }
    fun productCenter(): Observable<ProductCenterBean> {
        return RetrofitManager.service.productCenter().compose(SchedulerUtils.ioToMain())
    }
}
