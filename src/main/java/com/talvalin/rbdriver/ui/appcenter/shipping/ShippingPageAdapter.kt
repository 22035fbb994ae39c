/*
 * Supplies one zoomable PhotoView page per image URL to a ViewPager, loading each with Glide only
 * when the page is built. The view itself is the page key, so isViewFromObject compares by
 * equality and destroyItem removes that same view.
 */
package com.talvalin.rbdriver.ui.appcenter.shipping

import android.support.v4.app.ActivityCompat
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView

class ShippingPageAdapter(val imageList: ArrayList<String>, val activity: AppCompatActivity) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = imageList.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageUrl = imageList[position]
        val photoView = PhotoView(activity)
        Glide.with(activity).load(imageUrl).into(photoView)
        container.addView(photoView)
        // Tapping any image closes the host activity, playing its shared-element return transition
        // when one is set.
        photoView.setOnClickListener { ActivityCompat.finishAfterTransition(activity) }
        return photoView
    }
}
