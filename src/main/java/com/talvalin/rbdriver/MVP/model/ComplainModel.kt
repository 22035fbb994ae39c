/*
 * Submits complaints and uploads complaint images; both upload methods convert the files with
 * filesToMultipartBodyParts, pair the parts with a text/plain form value and compose the result
 * with SchedulerUtils.ioToMain().
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.BaseBean
import com.talvalin.rbdriver.MVP.model.bean.ComplainRequestEntity
import com.talvalin.rbdriver.MVP.model.bean.MultiPartBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ComplainModel {
    fun addComplain(complainRequestEntity: ComplainRequestEntity):Observable<BaseBean>{
        return RetrofitManager.service.addComplain(complainRequestEntity).compose(SchedulerUtils.ioToMain())
    }

    fun uploadImages(files: List<File>): Observable<MultiPartBean> {
        var parts = filesToMultipartBodyParts(files)
        val driverId = RequestBody.create(MediaType.parse("text/plain"), "9")
        return RetrofitManager.service.uploadComplainImages(driverId, parts).compose(SchedulerUtils.ioToMain())
    }

    fun uploadImageFiles(files: List<File>, orderId :String): Observable<MultiPartBean> {
        var parts = filesToMultipartBodyParts(files)
        // The local orderId shadows the parameter and wraps its string as a text/plain request
        // body.
        val orderId = RequestBody.create(MediaType.parse("text/plain"), orderId)
        return RetrofitManager.service.uploadComplainImageFiles(orderId, parts).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Builds one part per file in list order, all under the form field "img" with each file's own
     * name as the filename; an empty list gives an empty list. Example: [a.jpg, b.png] yields two
     * "img" parts named a.jpg and b.png.
     */
    fun filesToMultipartBodyParts(files: List<File>): MutableList<MultipartBody.Part> {
        val parts = ArrayList<MultipartBody.Part>(files.size)
        for (file in files) {
            val requestBody = RequestBody.create(MediaType.parse(""), file)
            val part = MultipartBody.Part.createFormData("img", file.name,requestBody)
            parts.add(part)
        }
        return parts
    }
}
