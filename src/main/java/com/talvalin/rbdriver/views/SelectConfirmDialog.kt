/*
 * Shows a centred confirmation dialog from module_dialog_confirm. msg fills tv_content and
 * okBtnContent labels tv_call. Tapping tv_call runs itemClickListener and then dismisses, while
 * tv_cancel only dismisses. The views are wired in onViewCreated, and onResume sizes the dialog
 * window each time the fragment resumes.
 */
package com.talvalin.rbdriver.views

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.talvalin.rbdriver.R

@SuppressLint("ValidFragment")
class SelectConfirmDialog(
    var msg: String,
    var okBtnContent: String,
    private val itemClickListener: () -> Unit
) : DialogFragment() {
    private var mContentView: View? = null
    private var mInflater: LayoutInflater? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.module_dialog_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Drops the title bar from the dialog window so that only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        requireView().apply {
            findViewById<TextView>(R.id.tv_content).run {
                text = msg
            }

            findViewById<TextView>(R.id.tv_call).run {
                text = okBtnContent
            }
            findViewById<TextView>(R.id.tv_cancel).run {
                setOnClickListener {
                    dismiss()
                }
            }
            findViewById<TextView>(R.id.tv_call).run {
                setOnClickListener {
                     // The listener runs before dismiss, so the dialog is still attached while it
                     // runs.
                     itemClickListener()
                    dismiss()
                }
            }
        }
        // The base call comes after the views are wired.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs on every resume, so the width is recomputed from the current display: a display 1080 px
     * wide gives 864 px. The height follows the content.
     */
    override fun onResume() {
        super.onResume()
        // The double-bang operators throw if the fragment has no dialog or window.
        val m = dialog!!.window!!.windowManager
        val d = m.defaultDisplay //为获取屏幕宽、高
        val p = dialog!!.window!!.attributes  //获取对话框当前的参数值
        p.width = (d.width * 0.8).toInt()
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = p
        dialog!!.window!!.setGravity(Gravity.CENTER)
    }
}
