/*
 * Shows a full-screen popup for confirming an exit, built from module_popup_exit. Tapping rtvOk
 * runs the caller's confirmOk and then closes the popup, and tapping rtvCancel only closes it. The
 * init block inflates the layout, wires both click handlers, then sizes and styles the window. A
 * touch that lands above pop_layout also closes it.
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

import com.talvalin.rbdriver.R
import kotlinx.android.synthetic.main.module_popup_exit.view.*

class ExitingPopupWindow @SuppressLint("InflateParams")
constructor(context: Context, confirmOk: () -> Unit) : PopupWindow(context) {
    private val mMenuView: View

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.module_popup_exit, null)

        mMenuView.apply {
            rtvOk.setOnClickListener{
                // The callback runs before dismiss, so the popup is still showing while it runs.
                confirmOk()
                dismiss()
            }
            rtvCancel.setOnClickListener {
                dismiss()
            }
        }
        contentView = mMenuView
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.MATCH_PARENT
        // Focusable lets the popup take key input, such as back, while it is shown.
        isFocusable = true
        animationStyle = R.style.PopupAnimation
        val dw = ColorDrawable(-0x80000000.toInt())
        setBackgroundDrawable(dw)

        // Dismiss when the user taps above the popup content
        mMenuView.setOnTouchListener { _, event ->
            val height = mMenuView.findViewById<View>(R.id.pop_layout).top
            // y is in the root view's coordinates, and height is pop_layout's top offset within
            // its parent.
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss()
                }
            }
            // Returning true consumes every gesture that reaches the root view itself, so touches
            // on the dimmed area go no further.
            true
        }
    }

}
