package com.talvalin.rbdriver.views

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** Small blocking dialog with a spinner and "加载中..." shown while a request runs. */
class LoadingProgressDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context, null, android.R.attr.progressBarStyleSmall))
            addView(TextView(context).apply {
                text = "加载中..."
                setPadding(pad / 2, 0, 0, 0)
            })
        })
        setCanceledOnTouchOutside(false)
    }

    companion object {
        fun createDialog(context: Context) = LoadingProgressDialog(context)
    }
}
