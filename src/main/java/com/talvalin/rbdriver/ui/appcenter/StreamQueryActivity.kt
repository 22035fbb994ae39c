/*
 * Shows a divided list with two dropdown pickers, both anchored under rlSelect. The date popup
 * starts from tvDateSelect's text, writes the chosen value back and toggles the label's arrow
 * icon. The calendar popup reports a start and end time. Each tap builds a new popup and keeps it
 * in a lateinit field.
 */
package com.talvalin.rbdriver.ui.appcenter

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.appcenter.adapter.StreamQueryAdapter
import com.talvalin.rbdriver.updateRightDrawable
import com.talvalin.rbdriver.views.CalendarSelectPopupWindow
import com.talvalin.rbdriver.views.ImputationDateSelectPopupWindow
import kotlinx.android.synthetic.main.module_activity_stream_query.*

class StreamQueryActivity : BaseActivity() {
    override fun initTitle(): String {
        return "流水查询"
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_stream_query
    }

    override fun start() {
    }

    override fun initData() {
    }

    override fun initView() {
        rvRanking.layoutManager = LinearLayoutManager(this)
        // Adds a vertical divider between rows, matching the vertical LinearLayoutManager.
        rvRanking.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rvRanking.adapter = StreamQueryAdapter()
        tvDateSelect.setOnClickListener {
            showDateSelectView()
        }
        tvCalendar.setOnClickListener {
            showCalendarSelectView()
        }
    }

    private lateinit var dateSelectPopupWindow: ImputationDateSelectPopupWindow
    fun showDateSelectView() {
        tvDateSelect.updateRightDrawable(R.mipmap.ic_up)
        // The label's current text is passed so the popup starts from the date already shown.
        dateSelectPopupWindow = ImputationDateSelectPopupWindow(
            this,
            tvDateSelect.text.toString()
        ) {
            tvDateSelect.text = it
            tvDateSelect.updateRightDrawable(R.mipmap.ic_down)
        }
        dateSelectPopupWindow.showAsDropDown(rlSelect, 0, 10)
    }

    private lateinit var mCalendarSelectPopupWindow: CalendarSelectPopupWindow
    fun showCalendarSelectView() {
        // The callback receives startTime and endTime. Unlike the date popup, it changes neither
        // tvDateSelect nor its arrow.
        mCalendarSelectPopupWindow = CalendarSelectPopupWindow(this) { startTime, endTime ->

        }
        // Uses the same anchor and offsets as the date popup, so both open at the same place below
        // rlSelect.
        mCalendarSelectPopupWindow.showAsDropDown(rlSelect, 0, 10)
    }
}
