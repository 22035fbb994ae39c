package com.talvalin.rbdriver.utils

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import org.xml.sax.XMLReader

/** Html tag handler that draws the text of a <size> tag at size dp. */
class SizeLabel(private val size: Float) : Html.TagHandler {
    private var start = 0

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (!tag.equals("size", ignoreCase = true)) return
        if (opening) {
            start = output.length
        } else {
            output.setSpan(AbsoluteSizeSpan(size.toInt(), true), start, output.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
