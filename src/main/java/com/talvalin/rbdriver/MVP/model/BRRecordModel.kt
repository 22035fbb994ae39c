/*
 * Loads battery-replacement records for the stored user, either as a paged list between two times
 * or as summary info, both keyed by UserInfoUtil.getUserId().
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.ui.power.bean.BRRecordBean
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class BRRecordModel {

    /**
     * Page size is fixed at 10; the !! throws immediately when no user id is stored.
     */
    fun getRecords(startTime: String, endTime: String, pageIndex: Int): Observable<BRRecordBean> {
        return RetrofitManager.service.getBatteryReplaceRecord(startTime, endTime, UserInfoUtil.getUserId()!!, pageIndex, 10).compose(SchedulerUtils.ioToMain())
    }

    fun getReplaceInfo(): Observable<BRRecordBean> {
        return RetrofitManager.service.replaceInfo(UserInfoUtil.getUserId()!!).compose(SchedulerUtils.ioToMain())
    }
}
