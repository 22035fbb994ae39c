package com.talvalin.rbdriver.net

import com.talvalin.rbdriver.BuildConfig
import com.talvalin.rbdriver.api.ApiService
import com.talvalin.rbdriver.utils.RbPreference
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitManager {

    /** The server host kept at login; the API lives under http://{url_base}/api/app/. */
    private val urlBase by RbPreference("url_base", "")

    /**
     * The one setting: with the system property rbdriver.backend (e.g. http://127.0.0.1:8099) every request
     * goes to that server, keeping its path and query. Unset, the app's own URLs stand.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val backend = System.getProperty("rbdriver.backend")?.let { HttpUrl.parse(it) }
                val request = chain.request()
                if (backend == null) chain.proceed(request) else chain.proceed(request.newBuilder()
                        .url(request.url().newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build())
                        .build())
            }
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()

    private var baseUrl = ""
    private var apiService: ApiService? = null

    /** Built anew whenever url_base changes, e.g. after a login for another city. */
    val service: ApiService
        @Synchronized get() {
            val url = if (urlBase.isEmpty()) BuildConfig.API_HOST else "http://$urlBase/api/app/"
            if (apiService == null || url != baseUrl) {
                baseUrl = url
                apiService = Retrofit.Builder()
                        .baseUrl(url)
                        .client(client)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiService::class.java)
            }
            return apiService!!
        }
}
