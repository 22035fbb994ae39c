package com.talvalin.rbdriver.views

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/** RecyclerView that measures all of its rows, so it can be nested in a list row without scrolling. */
class CustomRecylerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
