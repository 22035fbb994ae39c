/*
 * Shows content in a confirm dialog. Tapping tv_call closes the dialog and passes the same content
 * string to AppUtils.callPhone; tapping tv_cancel only closes it.
 */
package com.talvalin.rbdriver.views

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.AppUtils
import kotlinx.android.synthetic.main.module_dialog_confirm.*

class ConfirmDialog(
    context: Context, themeResId: Int,
    var content: String
) : AlertDialog(context, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view properties below are read.
        setContentView(R.layout.module_dialog_confirm)
        tv_content.text = content
        tv_cancel.setOnClickListener { dismiss() }
        tv_call.setOnClickListener {
            dismiss()
            AppUtils.callPhone(context, content)
        }
    }
}
