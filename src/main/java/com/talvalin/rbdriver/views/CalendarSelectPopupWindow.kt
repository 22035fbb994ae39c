/*
 * Shows a full-width popup with a calendar for picking a date range, and reports the range as two
 * padded year-month-day strings through onDateSelect. The range listener stores the first tap in
 * startTime and the second in endTime, updating the tvDate label and marking the start day. The OK
 * button reads those fields, and both OK and Cancel close the popup. Tapping the arrow images
 * pages the calendar back or forward by month.
 */
package com.talvalin.rbdriver.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.talvalin.rbdriver.R
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

/**
 * des: 日历选择
 */
class CalendarSelectPopupWindow @SuppressLint("InflateParams")
constructor(context: Context, onDateSelect: (String?, String?) -> Unit
) : PopupWindow(context) {
    /**
     * Inflated once in init; every later view lookup goes through it with findViewById.
     */
    private var mMenuView: View? = null
    /**
     * Empty until a start day is picked; an empty string means no selection.
     */
    private var startTime = ""
    private var endTime = ""

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.module_popup_stream_calendar_select, null)
        // The lower bound is fixed in code and the upper bound is the calendar's current day, so
        // future days fall outside the range.
        mMenuView!!.findViewById<CalendarView>(R.id.calendarView).setRange(
            2015, 12, 1, mMenuView!!.findViewById<CalendarView>(R.id.calendarView).curYear,
            mMenuView!!.findViewById<CalendarView>(R.id.calendarView).curMonth,
            mMenuView!!.findViewById<CalendarView>(R.id.calendarView).curDay
        )
        /** * 设置SelectPopupWindow的View  */
        this.contentView = mMenuView
        /** * 设置SelectPopupWindow弹出窗体的宽  */
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        /** * 设置SelectPopupWindow弹出窗体的高  */
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        /** * 设置SelectPopupWindow弹出窗体可点击  */
        this.isFocusable = true
        /** * 设置SelectPopupWindow弹出窗体动画效果  */
        this.animationStyle = R.style.popmenu_animation_show_and_hide
        /** * 实例化一个ColorDrawable颜色为半透明  */
        val dw = ColorDrawable(-0x80000000)
        /** * 设置SelectPopupWindow弹出窗体的背景  */
        this.setBackgroundDrawable(dw)

        mMenuView!!.findViewById<ImageView>(R.id.ivPre).setOnClickListener { mMenuView!!.findViewById<CalendarView>(R.id.calendarView).scrollToPre() }
        mMenuView!!.findViewById<ImageView>(R.id.ivNext).setOnClickListener { mMenuView!!.findViewById<CalendarView>(R.id.calendarView).scrollToNext() }
        // On paging, the label shows the new year and month with today's day number, unpadded.
        mMenuView!!.findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener { year, month ->
            mMenuView!!.findViewById<TextView>(R.id.tvDate).text = year.toString() + "-" + month + "-" + mMenuView!!.findViewById<CalendarView>(R.id.calendarView).curDay
        }

        //选择日期确定
        mMenuView!!.findViewById<TextView>(R.id.mTvOk).setOnClickListener {
            // With nothing picked, the callback is skipped and the popup just closes. With only a
            // start day, end is set to the start, so a single day is reported.
            if (startTime.isNotEmpty() || endTime.isNotEmpty()) {
                if (endTime.isEmpty()) {
                    endTime = startTime
                }
                onDateSelect(startTime, endTime)
            }

            dismiss()
        }

        //选择日期取消
        mMenuView!!.findViewById<TextView>(R.id.mTvCancel).setOnClickListener { dismiss() }

        mMenuView!!.findViewById<CalendarView>(R.id.calendarView).setOnCalendarRangeSelectListener(object : CalendarView.OnCalendarRangeSelectListener {
            override fun onCalendarSelectOutOfRange(calendar: Calendar?) {}
            //日期范围选中，第一次为开始日期，第二次才是结束日期
            @SuppressLint("SetTextI18n")
            override fun onCalendarRangeSelect(calendar: Calendar?, isEnd: Boolean) {
                // A new first tap clears any earlier end, so each range restarts from its start
                // day.
                if (!isEnd) {
                    startTime = formatDate(calendar)
                    endTime = ""
                    mMenuView!!.findViewById<TextView>(R.id.tvDate).text = startTime
                    // The start day gets this scheme text and is passed to setSchemeDate under the
                    // key "start".
                    calendar?.scheme = "起"
                    mMenuView!!.findViewById<CalendarView>(R.id.calendarView).setSchemeDate(mapOf("start" to calendar))
                } else {
                    endTime = formatDate(calendar)
                    mMenuView!!.findViewById<TextView>(R.id.tvDate).text = "$startTime" + "至" + "$endTime"
                }

            }

            override fun onSelectOutOfRange(calendar: Calendar?, isOutOfMinRange: Boolean) {}
        })

        mMenuView!!.findViewById<View>(R.id.view).setOnClickListener { dismiss() }
        //当弹出popwindown以后设置一个消失的监听
        this.setOnDismissListener { }
    }

    /**
     * Zero-pads month and day to two digits, so month 3 and day 12 yield "03" and "12", joined
     * after the year with hyphens. The calendar must not be null, since month is read with !!.
     */
    fun formatDate(calendar: Calendar?): String {
        var month = "" + calendar?.month
        var day = "" + calendar?.day
        if (calendar?.month!! < 10) {
            month = "0" + calendar.month
        }
        if (calendar.day < 10) {
            day = "0" + calendar.day
        }
        return calendar.year.toString() + "-" + month + "-" + day
    }
}
