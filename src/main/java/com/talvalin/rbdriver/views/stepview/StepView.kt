/*
 * Draws the steps passed to setStepNum, and the steps decide both size and drawing. onMeasure
 * takes the width from the parent and picks a height by whether any step has a name. onDraw splits
 * the inner width into one equal cell per step and puts each dot at its cell's centre. Connecting
 * lines are drawn first, so the dots and halos painted afterwards cover the line ends. A single
 * Paint serves every shape, so its colour and alpha are set again before each use.
 */
package com.talvalin.rbdriver.views.stepview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Horizontal step indicator: evenly spaced dots joined by a line, green when reached, grey when not; the current step gets a halo. */
class StepView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var mSteps: List<PointBean> = emptyList()
    private val mDensity = resources.displayMetrics.density
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
        strokeWidth = 2 * mDensity
    }

    fun setStepNum(steps: List<PointBean>) {
        // Copied so that later changes to the caller's list don't change what is drawn;
        // requestLayout is needed because the height depends on the names.
        mSteps = ArrayList(steps)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With the default font scale, a label's baseline is 12 + 10 dp plus 12 sp, or 34 dp,
        // which fits inside 44 dp.
        val dp = if (mSteps.any { it.name.isNotEmpty() }) 44 else 24
        val height = (dp * mDensity).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val n = mSteps.size
        if (n == 0) return
        // For example, 300 px of inner width and 3 steps give 100 px cells, with centres at 50,
        // 150 and 250 past paddingLeft.
        val cell = (width - paddingLeft - paddingRight) / n.toFloat()
        val cy = paddingTop + 12 * mDensity
        val r = 5 * mDensity
        fun x(i: Int) = paddingLeft + cell * (i + 0.5f)
        fun color(step: PointBean) = if (step.state == 1) DONE else UNDONE
        for (i in 1 until n) {
            // The segment into step i takes step i's colour, so it turns green only once the step
            // it leads to is reached.
            mPaint.color = color(mSteps[i])
            canvas.drawLine(x(i - 1), cy, x(i), cy, mPaint)
        }
        for ((i, step) in mSteps.withIndex()) {
            mPaint.color = color(step)
            if (step.isCurrent) {
                mPaint.alpha = 90
                canvas.drawCircle(x(i), cy, r * 2, mPaint)
                mPaint.alpha = 255
            }
            canvas.drawCircle(x(i), cy, r, mPaint)
            if (step.name.isNotEmpty()) {
                mPaint.color = Color.GRAY
                canvas.drawText(step.name, x(i), cy + r * 2 + mPaint.textSize, mPaint)
            }
        }
    }

    private companion object {
        val DONE = Color.parseColor("#02BB8D")
        val UNDONE = Color.parseColor("#CCCCCC")
    }
}
