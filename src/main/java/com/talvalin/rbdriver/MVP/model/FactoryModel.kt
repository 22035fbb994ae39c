/*
 * Fetches the factory list from RetrofitManager.service with no parameters and composes it with
 * SchedulerUtils.ioToMain() for the caller.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.FactoryBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils

import io.reactivex.Observable

class FactoryModel {
    fun factoryList():Observable<FactoryBean>{
            return RetrofitManager.service.factoryList().compose(SchedulerUtils.ioToMain())
    }
}
