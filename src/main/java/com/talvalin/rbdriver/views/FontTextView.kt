package com.talvalin.rbdriver.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** TextView for icon-font glyphs; the glyph comes from the layout's text. */
class FontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr)
