package com.talvalin.rbdriver

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.amap.api.location.AMapLocation
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.talvalin.rbdriver.MVP.model.bean.Node
import com.talvalin.rbdriver.net.RetrofitManager
import com.tencent.bugly.Bugly
import java.io.InputStream

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        // The Bugly app id is not in the sources.
        Bugly.init(applicationContext, "", BuildConfig.DEBUG_BUGLY)
        // Tags and alias set later (MainActivity) take effect only once JPush is started.
        JPushInterface.init(this)
        // Images load through the same client as the API, so the backend setting reaches them too.
        Glide.get(this).registry.replace(GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory(RetrofitManager.client))
    }

    companion object {
        @get:JvmName("context")
        lateinit var context: Context

        fun getContext(): Context = context

        /** The last location fix of the map screens. */
        var sCurLoc: AMapLocation? = null

        var isOpenTip = true

        /** Breadcrumb of the team screens: each opened team pushes a node and Back pops it. */
        var mNodes: MutableList<Node> = mutableListOf()
    }
}
