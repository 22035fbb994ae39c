package com.talvalin.rbdriver.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

/** Progress ring: a background circle and an arc of progress/100 shaded from the start to the end colour. */
class CircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Makes the centre text from the progress (0..100). */
    interface ProgressFormatter {
        fun format(progress: Int): CharSequence
    }

    /** Formats the centre text; null draws none. Shows "NN%" by default. */
    var progressFormatter: ProgressFormatter? = object : ProgressFormatter {
        override fun format(progress: Int) = "$progress%"
    }
        set(value) {
            field = value
            invalidate()
        }

    private var mProgress = 0
    private var mStartColor = Color.parseColor("#00EDB2")
    private var mEndColor = Color.parseColor("#8AF1D7")
    private var mBackgroundColor = Color.LTGRAY
    private val mDensity = resources.displayMetrics.density
    private val mStroke = 6 * mDensity
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = mStroke
    }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }
    private val mRect = RectF()

    fun setProgressStartColor(color: Int) {
        mStartColor = color
        invalidate()
    }

    fun setProgressEndColor(color: Int) {
        mEndColor = color
        invalidate()
    }

    fun setProgressBackgroundColor(color: Int) {
        mBackgroundColor = color
        invalidate()
    }

    fun setProgress(progress: Int) {
        mProgress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (100 * mDensity).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        val cx = paddingLeft + w / 2f
        val cy = paddingTop + h / 2f
        val r = minOf(w, h) / 2f - mStroke / 2
        if (r <= 0) return
        mRect.set(cx - r, cy - r, cx + r, cy + r)
        mPaint.shader = null
        mPaint.color = mBackgroundColor
        canvas.drawCircle(cx, cy, r, mPaint)
        // The gradient starts at 12 o'clock, where the arc starts.
        mPaint.shader = SweepGradient(cx, cy, mStartColor, mEndColor).apply {
            setLocalMatrix(Matrix().apply { setRotate(-90f, cx, cy) })
        }
        canvas.drawArc(mRect, -90f, 360f * mProgress / 100, false, mPaint)
        val text = progressFormatter?.format(mProgress) ?: return
        mTextPaint.color = mStartColor
        canvas.drawText(text.toString(), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint)
    }
}
