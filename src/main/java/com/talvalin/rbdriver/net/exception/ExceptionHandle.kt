package com.talvalin.rbdriver.net.exception

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException

class ExceptionHandle {
    companion object {
        const val UNKNOWN_ERROR = 1000
        const val NETWORK_ERROR = 1001
        const val SERVER_ERROR = 1002

        /** The code of the last error handleException saw. */
        var errorCode = UNKNOWN_ERROR

        /** Turns a request error into the message to show, and sets errorCode. */
        fun handleException(e: Throwable): String {
            val (code, msg) = when (e) {
                is HttpException -> SERVER_ERROR to "服务器异常(${e.code()})"
                is JsonParseException -> SERVER_ERROR to "数据解析异常"
                is IOException -> NETWORK_ERROR to "网络连接异常，请稍后重试"
                else -> UNKNOWN_ERROR to "请求失败，请稍后重试"
            }
            errorCode = code
            return msg
        }
    }
}
