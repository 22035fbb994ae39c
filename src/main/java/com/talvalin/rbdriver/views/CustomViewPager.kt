package com.talvalin.rbdriver.views

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/** ViewPager that, unless given an exact height, takes the height of its tallest page (it sits in a scrolling page). */
class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            var max = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                max = maxOf(max, child.measuredHeight)
            }
            if (max > 0) heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
