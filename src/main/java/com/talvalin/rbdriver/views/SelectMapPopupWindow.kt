package com.talvalin.rbdriver.views

import android.content.Context

/** Bottom popup choosing the navigation app: 百度地图 / 高德地图 / 取消. onSelect gets "key_navi_baidu" or "key_navi_gaode". */
class SelectMapPopupWindow(context: Context, onSelect: (String) -> Unit) : BottomPopupWindow(context) {

    init {
        // Callers match on these exact key strings (ReplaceBatteryFragment.KEY_NAVI_*). The callback runs before the popup closes.
        addRow("百度地图") {
            onSelect("key_navi_baidu")
            dismiss()
        }
        addRow("高德地图") {
            onSelect("key_navi_gaode")
            dismiss()
        }
        addRow("取消", true) { dismiss() }
    }
}
