package com.talvalin.rbdriver.views.pickview

import android.content.Context
import android.graphics.Color
import android.widget.NumberPicker
import com.talvalin.rbdriver.views.BottomPopupWindow
import java.util.Calendar

/** Bottom popup with a year wheel (2015 to this year, starting on this year); 确定 hands the year, e.g. "2019", to onYear. */
class YearPickerWin(context: Context, onYear: (String) -> Unit) : BottomPopupWindow(context) {
    private val mPicker = NumberPicker(context)

    init {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        mPicker.minValue = minOf(FIRST_YEAR, year)
        mPicker.maxValue = year
        mPicker.value = year
        mPicker.wrapSelectorWheel = false
        mPicker.setBackgroundColor(Color.WHITE)
        panel.addView(mPicker)
        addRow("确定") {
            onYear(mPicker.value.toString())
            dismiss()
        }
        addRow("取消", true) { dismiss() }
    }

    private companion object {
        const val FIRST_YEAR = 2015
    }
}
