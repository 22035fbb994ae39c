package com.talvalin.rbdriver.views

import android.content.Context

/** Bottom popup offering 男 / 女 / 取消; a pick hands the word to onSelect, then the popup closes. */
class SelectGenderPopupWindow(context: Context, onSelect: (String) -> Unit) : BottomPopupWindow(context) {

    init {
        for (gender in listOf("男", "女")) {
            addRow(gender) {
                onSelect(gender)
                dismiss()
            }
        }
        addRow("取消", true) { dismiss() }
    }
}
