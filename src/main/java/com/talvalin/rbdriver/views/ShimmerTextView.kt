package com.talvalin.rbdriver.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** TextView used for highlighted amounts (team order rank fees). */
class ShimmerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr)
