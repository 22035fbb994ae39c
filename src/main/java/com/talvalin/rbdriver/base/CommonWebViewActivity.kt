/*
 * Shows a web page in a WebView under a title bar. launch packs a title and a URL into an Intent,
 * initData reads them back, and initView wires up the clients, loads the URL and sets the title.
 * After that, the title follows each page's own title through onReceivedTitle. The back button and
 * the back key both step through the WebView history before the activity closes. Web links stay
 * inside this WebView, SSL errors cancel the load, JavaScript alerts are confirmed without showing
 * a dialog, and geolocation requests are granted.
 */
package com.talvalin.rbdriver.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.view.KeyEvent
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talvalin.rbdriver.R
import kotlinx.android.synthetic.main.module_activity_webview.*

class CommonWebViewActivity : BaseActivity() {

    private var mUrl :String = ""
    private var mTitle : String = ""


    override fun setBackMenuTitle(): String  = "返回"
    override fun layoutId(): Int = R.layout.module_activity_webview
    override fun initTitle(): String = ""
    override fun initData() {
        mUrl = intent.getStringExtra(EXTRA_KEY_URL)
        mTitle = intent.getStringExtra(EXTRA_KEY_TITLE)
    }
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        webview.webViewClient = webViewClient
        webview.webChromeClient = webChromeClient
        webview.loadUrl(mUrl)
        setMainTitle(mTitle)
        // JavaScript, DOM storage, and a wide viewport with overview mode let script-heavy mobile
        // pages run and fit the screen width. The app cache stays off.
        webview.settings.apply {
            setJavaScriptCanOpenWindowsAutomatically(true)
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setAppCacheEnabled(false)
            setDomStorageEnabled(true)
            loadsImagesAutomatically = true
            mediaPlaybackRequiresUserGesture = false
        }

        setLeftButton(R.mipmap.ic_back, View.OnClickListener {
            onBackPressed()
        },View.VISIBLE)
    }

    override fun start() {

    }
    // The hardware back key is handled here as well as in onBackPressed, so both routes walk back
    // through the WebView history first.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (webview!!.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webview!!.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
    override fun onBackPressed() {
        if (webview!!.canGoBack()) {
            webview!!.goBack()
        } else {
            finish()
        }
    }

    private val webViewClient = object : WebViewClient() {
        /**
         * 页面下载完毕
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            //注入 ajax 回调脚本
            view?.loadUrl("javascript:$.ajaxSettings.complete = function(resp, result) {if(resp.responseURL===\"https://star.xiaojukeji.com/data/activityApplyNew.node\") {window.postMessage(result);}}")

        }

        // Web links are reloaded in this same WebView instead of being handed to another app.
        // Other schemes return false, which leaves them to the WebView's default handling.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webview!!.stopLoading()
                view.loadUrl(url)
                return true
            }
            return false
        }
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling means the page stops loading on any certificate error instead of
            // continuing.
            handler?.cancel()
        }
    }

    private val webChromeClient = object : WebChromeClient() {

        override fun onJsAlert(webView: WebView, url: String, message: String, result: JsResult): Boolean {
            // Confirming and returning true closes the alert at once without showing any dialog.
            result.confirm()
            return true
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            setMainTitle(title)
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            // The origin is granted permission (true), but the grant is not retained (false), so
            // later requests ask again.
            callback?.invoke(origin, true, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webview.destroy()
    }


    companion object {

        const val EXTRA_KEY_URL = "key_url"
        const val EXTRA_KEY_TITLE = "key_title"

        fun launch( context: Context, title : String, url : String){
            val intent = Intent(context,CommonWebViewActivity::class.java)
            // A context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is needed there.
            if ( context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(CommonWebViewActivity.EXTRA_KEY_URL,url)
            intent.putExtra(CommonWebViewActivity.EXTRA_KEY_TITLE,title)
            context.startActivity(intent)
        }

    }

}
