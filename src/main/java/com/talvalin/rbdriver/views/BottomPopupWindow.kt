package com.talvalin.rbdriver.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** Full-screen dimmed popup with a panel at the bottom; a tap above the panel closes it. Base of the select popups. */
open class BottomPopupWindow(context: Context) : PopupWindow(context) {
    private val dp = context.resources.displayMetrics.density
    protected val panel = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(0xFFEEEEEE.toInt())
        // Clickable so taps on the panel do not reach the root's dismiss listener.
        isClickable = true
    }

    init {
        contentView = FrameLayout(context).apply {
            addView(panel, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
            setOnClickListener { dismiss() }
        }
        width = MATCH_PARENT
        height = MATCH_PARENT
        // Focusable so Back closes it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x80000000.toInt()))
    }

    /** Adds a full-width choice row; gapAbove separates it (e.g. 取消) from the rows before. */
    protected fun addRow(text: String, gapAbove: Boolean = false, onClick: () -> Unit): View {
        val row = TextView(panel.context).apply {
            this.text = text
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
            setOnClickListener { onClick() }
        }
        panel.addView(row, LinearLayout.LayoutParams(MATCH_PARENT, (48 * dp).toInt()).apply {
            topMargin = if (gapAbove) (8 * dp).toInt() else 1
        })
        return row
    }
}
