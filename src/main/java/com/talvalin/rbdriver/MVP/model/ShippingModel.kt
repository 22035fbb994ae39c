/*
 * Fetches transportation pictures for the stored user id through transportationPic, throwing at
 * call time if no id is stored.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.ShippingBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

//运输中的轮播图
class ShippingModel {
    fun transportationPic():Observable<ShippingBean>{
        return RetrofitManager.service
            .transportationPic(UserInfoUtil.getUserId()!!)
            .compose(SchedulerUtils.ioToMain())
    }
}
