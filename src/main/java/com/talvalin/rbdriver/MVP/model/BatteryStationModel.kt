/*
 * Requests the battery station list for the stored car's model id, composed with
 * SchedulerUtils.ioToMain().
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.ui.power.bean.BatteryStationBean
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class BatteryStationModel {

    fun getBatteryStations(): Observable<BatteryStationBean> {
        // If no car info is stored, the safe call gives null and toString() turns it into the
        // string "null".
        return RetrofitManager.service.getBatteryStations(UserInfoUtil.getCarInfo()?.carModelId.toString()).compose(SchedulerUtils.ioToMain())
    }
}
