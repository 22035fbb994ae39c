package com.talvalin.rbdriver.views.riseNumber

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.util.Locale

/** Counts its text up from 0 to the number given by withNumber/withNumberForUnit when start() runs; it ends on that number. */
class RiseNumberTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {
    private var mNumber = 0f
    private var mFinalText = "0"
    private var mFormat: (Float) -> String = { it.toInt().toString() }
    private var mDuration = 1000L
    private var mAnimator: ValueAnimator? = null

    /** A whole number, shown as "123". */
    fun withNumber(number: Int) = prepare(number.toFloat(), number.toString()) { it.toInt().toString() }

    /** Shown with two decimals: "123.45". */
    fun withNumber(number: Float) = prepare(number, fixed2(number), ::fixed2)

    /** An amount with two decimals, scaled to 万 from 10000 on: "9999.50", "1.23万". */
    fun withNumberForUnit(number: Float) = prepare(number, unit(number), ::unit)

    fun setDuration(duration: Long) = apply { mDuration = duration }

    fun start() {
        mAnimator?.cancel()
        val format = mFormat
        val finalText = mFinalText
        mAnimator = ValueAnimator.ofFloat(0f, mNumber).apply {
            duration = mDuration
            addUpdateListener { text = format(it.animatedValue as Float) }
            // Also reached on cancel and when animations are off, so the text always ends on the exact value.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    text = finalText
                }
            })
            start()
        }
    }

    private fun prepare(number: Float, finalText: String, format: (Float) -> String) = apply {
        mNumber = number
        mFinalText = finalText
        mFormat = format
    }
}

private fun fixed2(value: Float) = String.format(Locale.US, "%.2f", value)

private fun unit(value: Float) = if (value >= 10000) fixed2(value / 10000) + "万" else fixed2(value)
