package com.talvalin.rbdriver.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Plain TextView under the app's own tag; layouts style it with ordinary attributes. */
class RTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr)
