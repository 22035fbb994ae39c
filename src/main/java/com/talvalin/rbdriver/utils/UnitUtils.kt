package com.talvalin.rbdriver.utils

import android.content.Context

object UnitUtils {
    fun px2sp(context: Context?, px: Float): Int {
        val scale = context?.resources?.displayMetrics?.scaledDensity ?: return px.toInt()
        return (px / scale + 0.5f).toInt()
    }

    fun dip2px(context: Context, dp: Float): Int =
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
