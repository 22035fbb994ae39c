package com.talvalin.rbdriver.ui.home

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.talvalin.rbdriver.MVP.model.bean.New
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.views.xmarqueeView.XMarqueeView
import com.talvalin.rbdriver.views.xmarqueeView.XMarqueeViewAdapter

/**
 * Home news marquee: each item shows its label tag and title. A tap opens the news page titled with newsLabel,
 * as the news list does.
 */
class MarqueeViewAdapter(datas: List<New>, private val context: Context?) : XMarqueeViewAdapter<New>(datas) {

    override fun onCreateView(parent: XMarqueeView): View = TextView(parent.context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
    }

    override fun onBindView(parent: View, view: View, position: Int) {
        val news = datas[position]
        val text = SpannableStringBuilder()
        if (news.newsLabel.isNotEmpty()) {
            // The label is drawn as a white-on-green tag before the title.
            text.append(" ${news.newsLabel} ")
            text.setSpan(BackgroundColorSpan(Color.parseColor("#02bb8d")), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(ForegroundColorSpan(Color.WHITE), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.append(" ")
        }
        text.append(news.newsTitle)
        (view as TextView).text = text
        view.setOnClickListener { CommonWebViewActivity.launch(context ?: it.context, news.newsLabel, news.newsUrl) }
    }
}
