/*
 * A flip timer steps through the children, and refresh rebuilds them. setAdapter links the adapter
 * back to this view, so its data changes call refresh. refresh removes every child, inflates and
 * binds one per item, and restarts the timer. The timer is posted only when there are at least two
 * children. It is cancelled on detach and posted again on attach.
 */
package com.talvalin.rbdriver.views.xmarqueeView

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewAnimator

/** Vertical marquee: one child per adapter item, sliding up to the next every 3 s while attached. */
class XMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewAnimator(context, attrs) {
    private var mAdapter: XMarqueeViewAdapter<*>? = null
    /**
     * The Runnable posts itself again after each step, so one post keeps the cycle going until
     * removeCallbacks stops it.
     */
    private val mFlip = object : Runnable {
        override fun run() {
            showNext()
            postDelayed(this, INTERVAL)
        }
    }

    init {
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    private fun slide(fromY: Float, toY: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = 500 }

    fun setAdapter(adapter: XMarqueeViewAdapter<*>?) {
        mAdapter = adapter
        adapter?.marqueeView = this
        refresh()
    }

    /** Rebuilds the children from the adapter's current data. */
    internal fun refresh() {
        removeAllViews()
        val adapter = mAdapter
        if (adapter != null) {
            for (position in 0 until adapter.getItemCount()) {
                val view = adapter.onCreateView(this)
                adapter.onBindView(this, view, position)
                addView(view)
            }
        }
        restartFlipping()
    }

    private fun restartFlipping() {
        // Removing first leaves at most one pending flip, so repeated refreshes or attaches don't
        // stack extra posts that would speed up the cycle.
        removeCallbacks(mFlip)
        if (childCount > 1) postDelayed(mFlip, INTERVAL)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartFlipping()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(mFlip)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val INTERVAL = 3000L
    }
}
