/*
 * Submits a question entry whose QuestionReq body carries only the stored user id, and reads the
 * reply as a plain BaseBean. A missing id throws as soon as questionAdd is called.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.BaseBean
import com.talvalin.rbdriver.MVP.model.bean.QuestionReq
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class QuestionModel {
    fun questionAdd():Observable<BaseBean>{
        return RetrofitManager.service
            .questionAdd(QuestionReq(UserInfoUtil.getUserId()!!))
            .compose(SchedulerUtils.ioToMain())
    }
}
