/*
 * Full-screen pager over the image URLs sent by ShippingAdapter, starting at the tapped position.
 * A counter shows the current page as "n / total" and follows page changes, and tvSave downloads
 * the current page's image into the gallery. The pager carries the shared-element name, so both
 * opening and going back animate between the list image and this view.
 */
package com.talvalin.rbdriver.ui.appcenter.shipping

import android.support.v4.app.ActivityCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.utils.ImageUtils
import kotlinx.android.synthetic.main.module_activity_shipping_sanner.*

class ShippingDetailActivity : BaseActivity() {

    companion object {
        const val EXTRA_PHOTO_URL = "extra_photo_url"
        const val EXTRA_PHOTO_THUMBNAIL_SIZE = "extra_photo_thumbnail_size"
        /**
         * This must match the name ShippingAdapter passes to makeSceneTransitionAnimation and the
         * one set on the pager below.
         */
        const val SHARED_ELEMENT_PHOTO = "shared:element:photo"
    }

    override fun layoutId(): Int = R.layout.module_activity_shipping_sanner

    override fun initTitle(): String = ""

    override fun start() {
    }

    var mUrls: ArrayList<String>? = null
    // Index of the page on screen; initData replaces the initial value with the "currentIndex"
    // extra, or 0 when that extra is absent.
    var mCurrentIndex = 1
    var mAdapter: ShippingPageAdapter? = null

    override fun initData() {
        mUrls = intent.getStringArrayListExtra("urls")
        mCurrentIndex = intent.getIntExtra("currentIndex", 0)
        // The !! requires the "urls" extra, and starting this screen without it throws here.
        mAdapter = ShippingPageAdapter(mUrls!!, this)
        viewpager.adapter = mAdapter
        viewpager.currentItem = mCurrentIndex
        ViewCompat.setTransitionName(viewpager, SHARED_ELEMENT_PHOTO)
        // The counter is 1-based: index 2 of 5 URLs reads "3 / 5".
        tv_num.text = "${mCurrentIndex + 1} / ${mUrls?.size}"
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only page selection updates state; the scroll callbacks are left empty.
            override fun onPageSelected(position: Int) {
                mCurrentIndex = position
                tv_num.text = "${mCurrentIndex + 1} / ${mUrls?.size}"
            }
        })
    }

    override fun initView() {
        setTitleBarGone()

        tvSave.setOnClickListener {
            // This saves whichever page is selected, using mCurrentIndex as kept in step by
            // onPageSelected.
            ImageUtils.downLoadImageIntoGallery(mUrls!![mCurrentIndex])
        }
    }

    override fun onBackPressed() {
        // finishAfterTransition plays the shared-element return animation back to the list before
        // the activity finishes.
        ActivityCompat.finishAfterTransition(this)
    }
}
