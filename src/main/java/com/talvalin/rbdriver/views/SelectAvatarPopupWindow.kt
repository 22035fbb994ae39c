/*
 * Shows a full-screen chooser for the avatar source, built from module_popup_avatar_select.
 * Tapping tv_camera or tv_album passes key_image_from_camera or key_image_from_album to onSelect
 * and closes the popup. cancelBtn closes it with no choice. The three text views are looked up
 * once in init and kept as fields. The window is styled like the exit popup, and touches above
 * pop_layout dismiss it.
 */
package com.talvalin.rbdriver.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvalin.rbdriver.R

class SelectAvatarPopupWindow @SuppressLint("InflateParams")
constructor(context: Context, onSelect: (String) -> Unit) : PopupWindow(context) {
    private val mMenuView: View

    /**
     * These are internal vars, so other code in the module can reach or replace them.
     */
    internal var tv_camera: TextView
    internal var tv_album: TextView

    internal var cancelBtn: TextView

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.module_popup_avatar_select, null)
        // The cast throws if the layout lacks this id or the view is not a TextView.
        tv_camera = mMenuView.findViewById<View>(R.id.tv_camera) as TextView
        tv_album = mMenuView.findViewById<View>(R.id.tv_album) as TextView

        cancelBtn = mMenuView.findViewById<View>(R.id.cancelBtn) as TextView
        cancelBtn.setOnClickListener{
            dismiss()
        }
        tv_camera.setOnClickListener{
            // Callers have to compare against these exact strings to tell the two sources apart.
            onSelect("key_image_from_camera")
            dismiss()
        }
        tv_album.setOnClickListener{
            onSelect("key_image_from_album")
            dismiss()
        }

        contentView = mMenuView
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.PopupAnimation
        val dw = ColorDrawable(-0x80000000.toInt())
        setBackgroundDrawable(dw)

        // Dismiss when the user taps above the popup content
        mMenuView.setOnTouchListener { _, event ->
            val height = mMenuView.findViewById<View>(R.id.pop_layout).top
            // y is relative to the root view, while height is pop_layout's top offset within its
            // parent.
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss()
                }
            }
            // Consumes every touch that reaches the root view itself, so nothing passes through to
            // the screen behind it.
            true
        }
    }

}
