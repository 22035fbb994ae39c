/*
 * Fetches one driver's contact detail by numeric driver id from RetrofitManager.service, composed
 * with SchedulerUtils.ioToMain(); the id is passed unchanged.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.MemberDetailBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils

import io.reactivex.Observable

class DriverDetailModel {

    fun getContactDetail(driverId: Int): Observable<MemberDetailBean> {
        return RetrofitManager.service.getContactDetail(driverId).compose(SchedulerUtils.ioToMain());
    }
}
