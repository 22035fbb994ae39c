/*
 * Builds the profile requests: a multipart avatar upload and the user's profile index. Both are
 * keyed by the stored user id and passed through SchedulerUtils.ioToMain().
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.MyIndexBean
import com.talvalin.rbdriver.MVP.model.bean.uploadAvatarBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils
import com.talvalin.rbdriver.utils.UserInfoUtil

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MineModel {

    /*
        上传头像
     */
    fun uploadAvatar(file: File): Observable<uploadAvatarBean> {
        val requestFile: RequestBody = RequestBody.create(MediaType.parse(""),file)
        // The file is sent as form part "img", with its own name as the filename.
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("img", file.name,requestFile)
        val type = MediaType.parse("text/plain")
        // The user id travels as a separate text/plain part beside the image; a missing id throws
        // here, before the request is built.
        val driverId = RequestBody.create(type,UserInfoUtil.getUserId()!!.toString())

        return RetrofitManager.service.uploadAvatar(
            driverId,body
        )
            .compose(SchedulerUtils.ioToMain())
    }

    fun getMyIndex(): Observable<MyIndexBean>{
        return RetrofitManager.service.getMyIndex(
            UserInfoUtil.getUserId()!!
        )
            .compose(SchedulerUtils.ioToMain())
    }

}
