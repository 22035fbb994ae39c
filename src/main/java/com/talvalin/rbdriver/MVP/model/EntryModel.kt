/*
 * Supports driver entry with a keyword member search sent along with the stored user id and a
 * submission of the entry confirmation, each composed with SchedulerUtils.ioToMain().
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.BaseBean
import com.talvalin.rbdriver.MVP.model.bean.RequestEntryParam
import com.talvalin.rbdriver.MVP.model.bean.SearchDriverBean
import com.talvalin.rbdriver.MVP.model.bean.SearchParam
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class EntryModel {

        /**
         * Uses the same searchMemberByKeywords call as ContactModel; only searchParam.param is
         * sent, and the !! throws if no user id is stored.
         */
        fun searchRefereeBykeyword(searchParam: SearchParam):Observable<SearchDriverBean>{
            return RetrofitManager.service.searchMemberByKeywords(searchParam.param, UserInfoUtil.getUserId()!!).compose(SchedulerUtils.ioToMain())
        }

        fun driverEntryConfirm(requestEntryParam: RequestEntryParam):Observable<BaseBean>{
            return RetrofitManager.service.driverEntryConfirm(requestEntryParam).compose(SchedulerUtils.ioToMain())
        }

}
