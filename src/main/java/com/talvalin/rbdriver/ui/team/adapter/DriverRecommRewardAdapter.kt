package com.talvalin.rbdriver.ui.team.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.talvalin.rbdriver.views.xmarqueeView.XMarqueeView
import com.talvalin.rbdriver.views.xmarqueeView.XMarqueeViewAdapter

/** Marquee of the latest driver recommendation rewards, one line of text per item. */
class DriverRecommRewardAdapter(datas: List<String>, private val context: Context?) : XMarqueeViewAdapter<String>(datas) {

    override fun onCreateView(parent: XMarqueeView): View = TextView(context ?: parent.context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun onBindView(parent: View, view: View, position: Int) {
        (view as TextView).text = datas[position]
    }
}
