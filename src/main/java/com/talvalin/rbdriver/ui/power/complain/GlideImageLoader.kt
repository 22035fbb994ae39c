/*
 * Adapts Glide to ImagePicker's ImageLoader, so the picker draws thumbnails and previews by
 * loading each path straight into the ImageView. The width and height hints are ignored, and
 * clearing the memory cache does nothing.
 */
package com.talvalin.rbdriver.ui.power.complain

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lzy.imagepicker.loader.ImageLoader

class GlideImageLoader : ImageLoader {
    override fun clearMemoryCache() {
    }

    override fun displayImagePreview(activity: Activity?, path: String?, imageView: ImageView?, width: Int, height: Int) {
        Glide.with(activity)
                .load(path)
                .into(imageView)
    }

    override fun displayImage(activity: Activity?, path: String?, imageView: ImageView?, width: Int, height: Int) {
        Glide.with(activity)
                .load(path)
                .into(imageView)
    }
}
