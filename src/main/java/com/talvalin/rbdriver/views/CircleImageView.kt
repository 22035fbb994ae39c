package com.talvalin.rbdriver.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/** ImageView that draws its image clipped to the largest centred circle (round avatars). */
class CircleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    private val mPath = Path()

    init {
        // Fill the circle unless the layout chose another scale type.
        if (scaleType == ScaleType.FIT_CENTER) scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        mPath.reset()
        mPath.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(mPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
