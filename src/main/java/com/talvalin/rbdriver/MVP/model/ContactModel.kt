/*
 * Wraps contact lookups: keyword search tied to the stored user, member detail, team list and
 * group listing, each a single RetrofitManager.service call composed with
 * SchedulerUtils.ioToMain().
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.MemberDetailBean
import com.talvalin.rbdriver.MVP.model.bean.MyTeamBean
import com.talvalin.rbdriver.MVP.model.bean.RequestEntity
import com.talvalin.rbdriver.MVP.model.bean.SearchDriverBean
import com.talvalin.rbdriver.MVP.model.bean.SearchParam
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

class ContactModel {

        /**
         * Only searchParam.param is sent, together with the stored user id; the !! throws at once
         * if that id is missing.
         */
        fun searchContactBykeyword(searchParam: SearchParam):Observable<SearchDriverBean>{
            return RetrofitManager.service.searchMemberByKeywords(searchParam.param, UserInfoUtil.getUserId()!!).compose(SchedulerUtils.ioToMain())
        }

        fun getMemberDetail(requestEntity: RequestEntity):Observable<MemberDetailBean>{
            return RetrofitManager.service.getContactDetail(8).compose(SchedulerUtils.ioToMain())
        }

        /**
         * This method and listByGroupId both pass the RequestEntity straight through to the
         * service and share the MyTeamBean result type.
         */
        fun getMyTeamList(requestEntity: RequestEntity):Observable<MyTeamBean>{
            return RetrofitManager.service.getMyTeam(requestEntity).compose(SchedulerUtils.ioToMain())
        }

        fun listByGroupId(requestEntity: RequestEntity):Observable<MyTeamBean>{
            return RetrofitManager.service.listByGroupId(requestEntity).compose(SchedulerUtils.ioToMain())
        }

}
