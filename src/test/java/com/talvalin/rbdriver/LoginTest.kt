/*
 * These tests drive UserLoginActivity on Robolectric against the Backend rule's server. Each
 * checks the effects an attempt leaves: the user held by UserInfoUtil, values in the "rbdriver"
 * preferences, the next started activity, the latest toast and, offline, the store's session rows.
 * A plate is entered in two parts, the prefix picked in niceSpinner and the number typed into
 * etUserName.
 */
package com.talvalin.rbdriver

import android.content.Context
import android.net.ConnectivityManager
import com.talvalin.rbdriver.ui.user.UserLoginActivity
import com.talvalin.rbdriver.utils.UserInfoUtil
import kotlinx.android.synthetic.main.module_activity_user_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val backend = Backend()

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("rbdriver", Context.MODE_PRIVATE)

    @Test fun loginKeepsTheDriverAndTheCityServerAndOpensMain() {
        val login = logIn("10001", "123456", "粤A")
        assertEquals(201, UserInfoUtil.getUserId())
        assertEquals("粤A10001", UserInfoUtil.getUserInfo()!!.userName)
        // After login the app keeps the server's host and port as its base, plus the city code
        // that belongs to the 粤A prefix.
        assertEquals("127.0.0.1:${backend.server.port()}", prefs().getString("url_base", null))
        assertEquals("gz", prefs().getString("city_code", null))
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test fun whenThePrefixListFailsTheShownPrefixStillLogsIn() {
        val cities = backend.server.store().getAsJsonArray("cities")
        cities.add(0) // a broken entry: the prefix list answers with a server error
        val login = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() == "服务器内部错误" }
        // Restored right after the error, so the login itself meets a working server.
        cities.remove(cities.size() - 1)
        login.etUserName.setText("12345")
        login.etPassword.setText("123456")
        login.mBtnLogin.performClick()
        waitUntil { login.isFinishing }
        // The screen's shown prefix 浙A is used and maps to city hz.
        assertEquals("浙A12345", UserInfoUtil.getUserInfo()!!.userName)
        assertEquals("hz", prefs().getString("city_code", null))
    }

    @Test fun theLoginScreenOffersTheServersPrefixesAndReselectsTheLastOne() {
        logIn("10001", "123456", "粤A")
        val again = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        // A fresh screen comes back with the number and prefix of the previous login.
        assertEquals("10001", again.etUserName.text.toString())
        assertEquals("粤A", again.niceSpinner.text.toString())
        // The list loads from config.json: both prefixes, the saved one selected.
        pick(again.niceSpinner, "浙A")
        assertEquals("浙A", again.niceSpinner.text.toString())
    }

    /**
     * Each attempt gets a fresh screen with 浙A picked before the fields are filled.
     */
    private fun tryLogin(number: String, password: String): UserLoginActivity {
        val login = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        pick(login.niceSpinner, "浙A")
        login.etUserName.setText(number)
        login.etPassword.setText(password)
        login.mBtnLogin.performClick()
        return login
    }

    @Test fun eachFieldCheckAndAWrongPasswordShowTheirMessageAndStay() {
        // The two empty-field checks toast at once, with no wait; the wrong password needs the
        // server's answer, hence the wait.
        tryLogin("", "123456")
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast())
        val noPassword = tryLogin("12345", "")
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(noPassword.isFinishing)
        val wrong = tryLogin("12345", "000000")
        waitUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertFalse(wrong.isFinishing)
        // A rejected login keeps no user.
        assertNull(UserInfoUtil.getUserInfo())
    }

    @Test fun withoutNetworkNothingIsSent() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val login = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        pick(login.niceSpinner, "浙A")
        // Set after the screen is built, so only the login click sees no network.
        shadowOf(cm).setActiveNetworkInfo(null)
        login.etUserName.setText("12345")
        login.etPassword.setText("123456")
        login.mBtnLogin.performClick()
        assertEquals("请确认网络已经连接", ShadowToast.getTextOfLatestToast())
        // An empty sessions array shows that no login request reached the server.
        assertEquals(0, backend.server.store().getAsJsonArray("sessions").size())
    }
}
