/*
 * An activity base that colours the status bar during onCreate with getStatusBarColor, which is
 * black unless a subclass overrides it.
 */
package com.talvalin.rbdriver.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

abstract class BaseStatusBarActivity : AppCompatActivity() {

    open fun getStatusBarColor(): Int = Color.BLACK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar(getStatusBarColor())
    }

    fun setStatusBar(color: Int) {
        // Before Lollipop the window has no statusBarColor, so the colour is left as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = color
        }
    }
}
