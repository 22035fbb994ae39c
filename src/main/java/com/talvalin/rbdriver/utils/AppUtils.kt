package com.talvalin.rbdriver.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppUtils {
    /** Calls phone; any context may start it. */
    fun callPhone(context: Context, phone: String) {
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun getVerName(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
