/*
 * Draws a run of text as a coloured label. getSize reserves the text width plus 60 px, and draw
 * fills a rounded rectangle with bgColor before drawing the glyphs in textColor.
 */
package com.talvalin.rbdriver.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RoundBackgroundColorSpan : ReplacementSpan {
    val bgColor: Int
    val textColor: Int

    constructor(bgColor: Int, textColor: Int) : super() {
        this.bgColor = bgColor
        this.textColor = textColor
    }

    override fun getSize( paint: Paint?, text: CharSequence?, start: Int, end: Int,  fm: Paint.FontMetricsInt?): Int {
        // The extra 60 covers a 10 px outer margin and 20 px of inner padding on each side,
        // matching the offsets used in draw.
        return paint!!.measureText(text, start, end).toInt() + 60
    }

    override fun draw(canvas: Canvas?, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint?) {
        val color = paint?.color
        paint?.color = bgColor
        // The rectangle runs from x+10 to x+width+50, is inset 1 px at top and bottom, and has a
        // corner radius of 1. Text starts at x+30, which leaves 20 px of fill on each side.
        canvas?.drawRoundRect(RectF(x + 10, (top + 1).toFloat(), (paint!!.measureText(text, start, end).toInt() + 50 + x), (bottom - 1).toFloat()), 1f, 1f, paint!!)
        paint?.color = textColor
        canvas?.drawText(text, start, end, x + 30, y.toFloat(), paint)
        // 恢复画笔的颜色，否则会影响后续的绘制。
        paint?.color = color!!
    }
}
