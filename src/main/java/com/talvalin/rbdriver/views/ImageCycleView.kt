package com.talvalin.rbdriver.views

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/** Banner carousel: one page per image URL, advancing every 3 s; the listener loads each image and hears taps. */
class ImageCycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val mPager = ViewPager(context)
    private val mAdvance = object : Runnable {
        override fun run() {
            val count = mPager.adapter?.count ?: 0
            if (count > 1) mPager.currentItem = (mPager.currentItem + 1) % count
            postDelayed(this, INTERVAL)
        }
    }

    init {
        addView(mPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Replaces the pages; a null list shows none. */
    fun setImageResources(imageUrlList: ArrayList<String>?, imageCycleViewListener: ImageCycleViewListener) {
        val urls = imageUrlList?.toList() ?: emptyList()
        mPager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setOnClickListener { imageCycleViewListener.onImageClick(position, it) }
                container.addView(imageView)
                imageCycleViewListener.displayImage(urls[position], imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        restartCycle()
    }

    private fun restartCycle() {
        removeCallbacks(mAdvance)
        postDelayed(mAdvance, INTERVAL)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartCycle()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(mAdvance)
        super.onDetachedFromWindow()
    }

    interface ImageCycleViewListener {
        fun onImageClick(position: Int, imageView: View?)
        fun displayImage(imageURL: String?, imageView: ImageView?)
    }

    private companion object {
        const val INTERVAL = 3000L
    }
}
