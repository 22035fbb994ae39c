package com.talvalin.rbdriver

import android.app.Activity
import android.os.Looper
import com.talvalin.rbdriver.ui.SplashActivity
import com.talvalin.rbdriver.ui.user.UserLoginActivity
import kotlinx.android.synthetic.main.module_activity_user_login.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start program (not part of the test run): starts the backend stand-in, opens the app from its
 * launcher, prints the screen it reaches, logs in with -Dplate (e.g. 浙A12345) and -Dpassword, and prints
 * the screen after that.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule val backend = Backend()

    @Test fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val login = started<UserLoginActivity>(splash)
        val plate = System.getProperty("plate", "浙A12345")
        pick(login.niceSpinner, plate.substring(0, 2))
        print(login)
        login.etUserName.setText(plate.substring(2))
        login.etPassword.setText(System.getProperty("password", "123456"))
        login.mBtnLogin.performClick()
        waitUntil { login.isFinishing || lastToast() != null }
        lastToast()?.let { println("toast: $it") }
        if (login.isFinishing) {
            val main = started<MainActivity>(login)
            val settled = System.currentTimeMillis() + 3000
            waitUntil { System.currentTimeMillis() > settled }
            print(main)
        }
    }

    private fun lastToast() = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()

    private fun print(activity: Activity) {
        println("== ${activity.javaClass.name}")
        shownTexts(activity.window.decorView).forEach { println("   $it") }
    }
}
