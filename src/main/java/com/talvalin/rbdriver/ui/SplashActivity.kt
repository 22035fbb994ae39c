/*
 * Shows a fullscreen, portrait-locked splash screen. After one second it opens the main screen if
 * UserInfoUtil reports a logged-in user, or the login screen if not. It then finishes itself, so
 * Back never returns to it.
 */
package com.talvalin.rbdriver.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import com.talvalin.rbdriver.MainActivity
import com.talvalin.rbdriver.ui.user.UserLoginActivity
import com.talvalin.rbdriver.utils.UserInfoUtil

class SplashActivity : Activity() {
    private lateinit var mHandler: Handler
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The callback runs for the delayed message sent below. It picks the next screen at that
        // moment, so the login check reflects state one second after creation.
        mHandler = Handler(Handler.Callback {
            var mIntent = Intent()
            if (UserInfoUtil.isLogin()) {
                mIntent = Intent(this, MainActivity::class.java)
            } else {
                mIntent = Intent(this, UserLoginActivity::class.java)
            }
            startActivity(mIntent)
            finish()
            // Returning false leaves the message unhandled by the callback, so Handler's own
            // handleMessage also runs.
            false
        })
        mHandler.postDelayed(Runnable { mHandler.sendEmptyMessage(0) }, 1000)
    }
}
