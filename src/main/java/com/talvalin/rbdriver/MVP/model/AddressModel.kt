/*
 * Fetches recommended-city data from RetrofitManager.service and composes the returned Observable
 * with SchedulerUtils.ioToMain() before handing it to the caller.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.RecommendCityBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils

import io.reactivex.Observable

class AddressModel {

    fun getRecommendCity(): Observable<RecommendCityBean> {
        return RetrofitManager.service.getRecommendCity().compose(SchedulerUtils.ioToMain())
    }

}
