/*
 * Shows a full-width month picker: a RecyclerView lists fixed labels through StreamDateAdapter,
 * which also gets the index of the incoming date. Picking an item passes its label to onDateSelect
 * and then closes the popup. Tapping the view with id view closes the popup without a choice.
 */
package com.talvalin.rbdriver.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.ui.appcenter.adapter.StreamDateAdapter
import kotlinx.android.synthetic.main.module_popup_stream_date_select.view.*

class ImputationDateSelectPopupWindow @SuppressLint("InflateParams")
constructor(context: Context, date: String, onDateSelect: (String) -> Unit) : PopupWindow(context) {
    private val mMenuView: View
    // Fixed labels in display order; date must equal one of them exactly to get a non-negative
    // index below.
    private val mDates = object : ArrayList<String>() {
        init {
            add("本月")
            add("五月")
            add("四月")
            add("三月")
        }
    }

    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.module_popup_stream_date_select, null)
        mMenuView.apply {
            rvRanking.layoutManager = LinearLayoutManager(context)
            // indexOf gives -1 when date is not in mDates, and that -1 goes to the adapter
            // unchanged.
            rvRanking.adapter = StreamDateAdapter(mDates, mDates.indexOf(date)) {
                onDateSelect(it)
                dismiss()
            }
        }
        contentView = mMenuView
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        // WRAP_CONTENT keeps the window only as tall as its layout, unlike the full-height exit
        // and avatar popups.
        height = RelativeLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.popmenu_animation_show_and_hide
        val dw = ColorDrawable(-0x80000000.toInt())
        setBackgroundDrawable(dw)
        mMenuView.findViewById<View>(R.id.view).setOnClickListener{dismiss()}

        setOnDismissListener {
        }
    }

    // Sets the host window's alpha, from 0.0 to 1.0, to dim or restore it. context must be an
    // Activity, or the cast throws ClassCastException.
    fun backgroundAlpha(bgAlpha: Float, context: Context) {
        val lp = (context as Activity).window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        context.window.attributes = lp
    }

}
