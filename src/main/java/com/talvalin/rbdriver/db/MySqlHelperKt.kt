package com.talvalin.rbdriver.db

import android.content.Context

/**
 * Every Context resolves to the same shared helper instance.
 */
fun Context.getDatabase(): MySqlHelper {
    return MySqlHelper.getInstance(applicationContext)
}
