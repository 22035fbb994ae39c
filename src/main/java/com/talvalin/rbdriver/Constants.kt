package com.talvalin.rbdriver

object Constants {
    /** The backend's success code. */
    const val RESULT_OK = 200
}
