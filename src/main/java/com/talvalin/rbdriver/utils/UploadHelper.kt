/*
 * Gathers upload form fields into one shared map of OkHttp request bodies keyed by field name,
 * files as multipart and text as UTF-8 plain. Callers chain addParameter on the singleton, read
 * the map with builder, then clear it.
 */
package com.talvalin.rbdriver.utils

import java.io.File
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.RequestBody

class UploadHelper {

    companion object {
        var mInstance: UploadHelper? = null
        var mParams: HashMap<String, RequestBody>? = null

        fun getInstance(): UploadHelper {
            if (null == mInstance) {
                synchronized(UploadHelper::class.java) {
                    mInstance = UploadHelper()
                    mParams = HashMap()
                }
            }
            return mInstance!!
        }
    }

    fun addParameter(key: String, value: Any): UploadHelper {
        val requestBody =
                if (value is File) {
                    RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), value)
                } else {
                    // Non-File values must be Strings, or this cast throws ClassCastException.
                    RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), value as String)
                }
        mParams?.put(key, requestBody)

        return this
    }

    fun builder(): Map<String, RequestBody>? {
        // This returns the shared map itself, so a later clear() also empties what the caller
        // holds.
        return mParams
    }

    fun clear() {
        mParams?.clear()
    }
}
