package com.talvalin.rbdriver.utils

import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.toast

object ImageUtils {
    /** Loads the image at url into iv. */
    fun loadImage(url: String?, iv: ImageView) {
        Glide.with(App.context).load(url).into(iv)
    }

    /** Downloads the image at url and saves it into the gallery, then says how it went. */
    fun downLoadImageIntoGallery(url: String) {
        Thread {
            val msg = try {
                val bitmap = Glide.with(App.context).asBitmap().load(url).submit().get()
                MediaStore.Images.Media.insertImage(App.context.contentResolver, bitmap, url.substringAfterLast('/'), null)
                        ?: throw IllegalStateException(url)
                "图片已保存到相册"
            } catch (e: Exception) {
                "图片保存失败"
            }
            Handler(Looper.getMainLooper()).post { toast(App.context, msg) }
        }.start()
    }
}
