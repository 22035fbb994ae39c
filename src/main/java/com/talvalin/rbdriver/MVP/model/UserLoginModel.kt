/*
 * Holds two requests that read no stored user data: login with a username and password, and a
 * config fetch from a fixed absolute URL.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.UrlConfig
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.ui.user.LoginRequestParams
import com.talvalin.rbdriver.ui.user.UserBean

import io.reactivex.Observable

class UserLoginModel {

    /*
    登录
     */
    fun userLogin(userName: String,password: String) : Observable<UserBean>{
        // The credentials are wrapped, as given, in one LoginRequestParams body.
        return RetrofitManager.service
            .userLogin(LoginRequestParams(userName,password))
            .compose(SchedulerUtils.ioToMain())
    }

    /*
    获取验证服信息
     */
    fun getLicenseHeads(): Observable<UrlConfig>{
        // The config address is a full URL fixed in this call, so moving it means editing this
        // line.
        return RetrofitManager.service
            .getConfig("http://resources.app.example/app/config.json")
            .compose(SchedulerUtils.ioToMain())
    }
}
