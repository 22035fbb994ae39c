/*
 * Runs the splash screen under Robolectric and checks where it leads. With no stored login it
 * starts the login screen. After logIn it starts MainActivity showing its tab labels, its centre
 * label and the visible home fragment.
 */
package com.talvalin.rbdriver

import android.os.Looper
import com.talvalin.rbdriver.ui.SplashActivity
import com.talvalin.rbdriver.ui.user.UserLoginActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val backend = Backend()

    private fun fromSplash(): android.app.Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the paused main looper's clock by one second, so that messages the splash
        // posted with a delay of up to that length run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(splash.isFinishing)
        return splash
    }

    @Test fun withoutLoginTheSplashOpensLogin() {
        started<UserLoginActivity>(fromSplash())
    }

    @Test fun withLoginTheSplashOpensTheFiveTabsOnHome() {
        logIn()
        val main = started<MainActivity>(fromSplash())
        assertEquals(listOf("首页", "工具箱", "战队管理", "我的"), shownTexts(main.tab_layout))
        assertEquals("换电", main.tvCenter.text.toString())
        // The home fragment is found by its tag and must already be shown, not merely added.
        assertTrue(main.supportFragmentManager.findFragmentByTag("home")!!.isVisible)
    }
}
