/*
 * Robolectric tests of the app shell: MainActivity's tabs, recreation and double back to exit,
 * push registration at login, the quiz page that may open after login, and the settings screens
 * for password change, about and log out. Helpers take started intents off Robolectric's queue
 * until one matches, drain the main looper, move both Robolectric's clock and real time, and wait
 * for the Retrofit client's dispatcher to go quiet. Tests that check that a screen did not open
 * call settle first, so a late reply cannot open one after the check.
 */
package com.talvalin.rbdriver

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.ui.SplashActivity
import com.talvalin.rbdriver.ui.appcenter.setting.AboutActivity
import com.talvalin.rbdriver.ui.appcenter.setting.SettingActivity
import com.talvalin.rbdriver.ui.power.UpdatePasswordActivity
import com.talvalin.rbdriver.ui.user.UserLoginActivity
import com.talvalin.rbdriver.utils.UserInfoUtil
import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.module_activity_about.*
import kotlinx.android.synthetic.main.module_activity_password_update.*
import kotlinx.android.synthetic.main.module_activity_setting.*
import kotlinx.android.synthetic.main.module_activity_user_login.*
import kotlinx.android.synthetic.main.module_activity_webview.*
import kotlinx.android.synthetic.main.module_popup_exit.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @get:Rule val backend = Backend()

    /**
     * Indexed by tab position; shown fragments are compared by simple class name.
     */
    private val tabFragments = listOf("HomeFragment", "AppCenterFragment", "ReplaceBatteryFragment", "TeamContactFragment", "MineFragment")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Logs in and returns the intent the login screen sent to open MainActivity. */
    private fun mainIntent(number: String = "12345", password: String = "123456", prefix: String = "浙A"): Intent =
            shadowOf(logIn(number, password, prefix)).nextStartedActivity

    /**
     * Hidden tab fragments stay added, so only visible ones count as shown.
     */
    private fun shownFragments(main: MainActivity) = main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName }

    private fun tap(main: MainActivity, tab: Int) {
        main.tab_layout.getChildAt(tab).performClick()
        // Idling runs what the click posted before the caller checks the tab state.
        idle()
    }

    /** Lets ms pass on the wall clock that MainActivity reads, and on Robolectric's. */
    private fun pass(ms: Long) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        // ShadowSystemClock moves Robolectric's clock and the sleep makes the same time really
        // pass: pass(2500) puts both 2.5 s after the last back press.
        Thread.sleep(ms)
    }

    private fun back(main: MainActivity) {
        // A whole key press, down then up, as the back key sends it.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /** Builds the activity of class T that `from` started (the home tab may open its notice page first). */
    private inline fun <reified T : Activity> opened(from: Activity): T {
        // generateSequence stops at the first null; intents passed over are removed from the
        // queue, and first throws NoSuchElementException if none is of class T.
        val intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == T::class.java.name }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** The quiz page among the pages main opened, if any. */
    private fun quizPage(main: MainActivity): Intent? = generateSequence { shadowOf(main).nextStartedActivity }
            .firstOrNull { it.getStringExtra(CommonWebViewActivity.EXTRA_KEY_TITLE) == "滴滴答题" }

    /** Mine tab → 设置. */
    private fun settings(main: MainActivity): SettingActivity {
        // Tab 4 is the mine tab, which holds the settings row.
        tap(main, 4)
        main.findViewById<View>(R.id.rlSetting).performClick()
        return opened(main)
    }

    /** Lets every request in flight answer (no call running for a while), then runs what they posted. */
    private fun settle() {
        // quiet counts checks in a row that find nothing running or queued. 30 checks at least 10
        // ms apart need about 300 ms of silence, and any busy check starts the count again.
        var quiet = 0
        while (quiet < 30) {
            // Idling before the check lets replies posted to the main looper start follow-up
            // calls, which the dispatcher then counts.
            idle()
            val d = RetrofitManager.client.dispatcher()
            quiet = if (d.runningCallsCount() + d.queuedCallsCount() == 0) quiet + 1 else 0
            Thread.sleep(10)
        }
        idle()
    }

    private fun passwordOf(driverId: Int) = backend.driver(driverId)["password"].asString

    @Test fun tabsOpenAtTheExtraAndEachTapShowsItsFragment() {
        // The currTabIndex extra of 4 opens on the mine tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent().putExtra("currTabIndex", 4)).setup().get()
        assertEquals(4, main.tab_layout.currentTab)
        assertEquals(listOf("MineFragment"), shownFragments(main))
        // Tab 2 is tapped twice, so the check after the loop covers a repeat visit.
        for (tab in listOf(0, 1, 2, 3, 4, 2)) {
            tap(main, tab)
            assertEquals(tab, main.tab_layout.currentTab)
            assertEquals(listOf(tabFragments[tab]), shownFragments(main))
        }
        // The centre tab's fresh fragment takes the place of the last one.
        assertEquals(1, main.supportFragmentManager.fragments.count { it.tag == "replace" })
    }

    @Test fun recreationKeepsTheTabUnlessTheExtraNamesOne() {
        val intent = mainIntent()
        val plain = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        tap(plain.get(), 3)
        // Without the extra, recreation restores the tab that was tapped, 3.
        plain.recreate()
        assertEquals(3, plain.get().tab_layout.currentTab)
        assertEquals(listOf("TeamContactFragment"), shownFragments(plain.get()))

        // putExtra changes the same intent object; the first activity was already built without
        // the extra.
        val withExtra = Robolectric.buildActivity(MainActivity::class.java, intent.putExtra("currTabIndex", 1)).setup()
        tap(withExtra.get(), 3)
        // With the extra, the recreated activity follows it back to tab 1 instead of the tapped 3.
        withExtra.recreate()
        assertEquals(1, withExtra.get().tab_layout.currentTab)
        assertEquals(listOf("AppCenterFragment"), shownFragments(withExtra.get()))
    }

    @Test fun backTwiceWithinTwoSecondsLeaves() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, mainIntent()).setup()
        val main = controller.get()
        // Pending requests finish first, so their replies cannot land between the presses.
        settle()
        back(main)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        ShadowToast.reset()
        // 2500 ms is past the two-second window, so this press counts as a first press again.
        pass(2500)
        back(main)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // 1000 ms is inside the window, so the third press finishes the activity.
        pass(1000)
        back(main)
        assertTrue(main.isFinishing)
        // Leaving must not crash: the home tab's page-turn timer (every 3 s) has ticked by now.
        controller.pause().stop().destroy()
        idle()
    }

    @Test fun loginRegistersPushTagsAndAlias() {
        started<MainActivity>(logIn("10002", "333333", "粤A"))
        // Driver 202's login must set exactly these tags and this alias.
        assertEquals(setOf("gz", "2"), JPushInterface.getTags())
        assertEquals("202", JPushInterface.getAlias())
    }

    @Test fun anOpenQuizOpensTheQuizPage() {
        val main = started<MainActivity>(logIn("23456", "654321"))
        var intent: Intent? = null
        // Polled, because the page opens only after a reply; quizPage removes the intents it
        // passes over on each poll.
        waitUntil { intent = quizPage(main); intent != null }
        val page = Robolectric.buildActivity(CommonWebViewActivity::class.java, intent).setup().get()
        assertEquals("滴滴答题", page.mTvTitle.text.toString())
        assertEquals("https://page.xiaojukeji.com/active/ddpage_0CTl3fM5.html", shadowOf(page.webview).lastLoadedUrl)
    }

    @Test fun anAnsweredQuizOpensNothing() {
        val main = started<MainActivity>(logIn())
        // settle lets every reply arrive, so a quiz page opened late would already be in the queue
        // when quizPage looks.
        settle()
        assertNull(quizPage(main))
    }

    @Test fun changedPasswordLogsInAndTheOldOneNoLonger() {
        val settings = settings(started(logIn()))
        settings.rtvUpdatePwd.performClick()
        val screen = opened<UpdatePasswordActivity>(settings)
        assertEquals("修改密码", screen.mTvTitle.text.toString())
        screen.etOld.setText("123456")
        screen.etNew.setText("abc789")
        screen.etNewAgain.setText("abc789")
        screen.tvRight.performClick()
        // The screen closes only after the server accepts the change, and the store then holds the
        // new password.
        waitUntil { screen.isFinishing }
        assertEquals("abc789", passwordOf(101))

        logIn("12345", "abc789")
        // A fresh login screen given the old password must show the wrong-password toast and stay
        // open.
        val login = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        pick(login.niceSpinner, "浙A")
        login.etUserName.setText("12345")
        login.etPassword.setText("123456")
        login.mBtnLogin.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertFalse(login.isFinishing)
    }

    @Test fun passwordChecksShowTheirMessagesAndAWrongOldPasswordIsRefused() {
        logIn()
        val screen = Robolectric.buildActivity(UpdatePasswordActivity::class.java).setup().get()
        // Returns the latest toast right after the click; checks that need no server raise theirs
        // at once.
        fun submit(old: String, new: String, again: String): String? {
            screen.etOld.setText(old)
            screen.etNew.setText(new)
            screen.etNewAgain.setText(again)
            screen.tvRight.performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("请输入原密码", submit("", "abc789", "abc789"))
        assertEquals("请输入新密码", submit("123456", "", "abc789"))
        assertEquals("请再次输入新密码", submit("123456", "abc789", ""))
        assertEquals("两次输入不一致，请确认", submit("123456", "abc789", "abc788"))
        // A wrong old password passes the local checks and is refused by the server, so its toast
        // is awaited.
        submit("654321", "abc789", "abc789")
        waitUntil { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        assertFalse(screen.isFinishing)
        assertEquals("123456", passwordOf(101))
    }

    @Test fun aboutShowsTheVersionAndChecksForAnUpgrade() {
        val settings = settings(started(logIn()))
        assertEquals("版本2.0.4", settings.rtvVersionName.text.toString())
        settings.rlAbout.performClick()
        val about = opened<AboutActivity>(settings)
        assertEquals("示例应用\n版本2.0.4", about.rtvVersion.text.toString())
        about.rlCheckUpgrade.performClick()
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test fun logOutClearsTheLoginAndTheSplashThenOpensLogin() {
        // Set beforehand so the test can see that logging out clears it.
        App.isOpenTip = true
        val settings = settings(started(logIn()))
        settings.btnExit.performClick()
        // Cancel closes the popup but keeps the user logged in.
        settings.mExitingPopupWindow!!.contentView.rtvCancel.performClick()
        assertFalse(settings.mExitingPopupWindow!!.isShowing)
        assertTrue(UserInfoUtil.isLogin())

        settings.btnExit.performClick()
        val popup = settings.mExitingPopupWindow!!
        assertTrue(popup.isShowing)
        popup.contentView.rtvOk.performClick()
        assertFalse(popup.isShowing)
        assertFalse(UserInfoUtil.isLogin())
        assertFalse(App.isOpenTip)
        assertTrue(settings.isFinishing)
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(UserLoginActivity::class.java.name, intent.component!!.className)
        // The flags must be exactly these two: login starts in a new task and the old task is
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With no login stored, the splash must open the login screen within the 1000 ms idled
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        started<UserLoginActivity>(splash)
    }
}
