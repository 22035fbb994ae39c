/*
 * Shows one image full screen and takes part in a shared-element transition. The image URL comes
 * from the launching intent and Glide loads it into the photo view under a fixed transition name.
 * Tapping the image or pressing back closes the screen with the reverse transition. The save label
 * passes the same path to the image utility for the gallery.
 */
package com.talvalin.rbdriver.ui.appcenter.policy

import android.support.v4.app.ActivityCompat
import android.support.v4.view.ViewCompat

import com.bumptech.glide.Glide
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.utils.ImageUtils
import kotlinx.android.synthetic.main.module_activity_photo_sanner.*

class PhotoScannerActivity : BaseActivity() {

    companion object {
        const val EXTRA_PHOTO_URL = "extra_photo_url"
        const val EXTRA_PHOTO_THUMBNAIL_SIZE = "extra_photo_thumbnail_size"
        const val SHARED_ELEMENT_PHOTO = "shared:element:photo"
    }

    override fun layoutId(): Int = R.layout.module_activity_photo_sanner

    override fun initTitle(): String = ""

    override fun initData() {
        mImagePath = intent.getStringExtra(EXTRA_PHOTO_URL)
        Glide.with(this).load(mImagePath).into(photoView)
        // This name must match the one the launching screen pairs with its view, or the two views
        // are not linked by the animation.
        ViewCompat.setTransitionName(photoView, SHARED_ELEMENT_PHOTO)
    }

    override fun initView() {
        setTitleBarGone()
        photoView.setOnClickListener {
            ActivityCompat.finishAfterTransition(this@PhotoScannerActivity)
        }
        tvSave.setOnClickListener {
            ImageUtils.downLoadImageIntoGallery(mImagePath)
        }
    }

    override fun onBackPressed() {
        ActivityCompat.finishAfterTransition(this@PhotoScannerActivity)
    }

    var mImagePath = ""

    override fun start() {
    }


}
