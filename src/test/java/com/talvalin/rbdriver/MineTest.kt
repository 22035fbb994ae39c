/*
 * Robolectric tests for the mine tab and the screens it opens, each run against a Backend rule
 * whose server store and driver records the tests read, edit or stop. Most tests log in through
 * mineTab, then drive the tab's views through Kotlin synthetic properties and compare what they
 * show with values worked out from the store. Results that arrive later, such as network replies
 * and animations, are awaited with waitUntil, eventually or by idling the main looper. Activities
 * the app starts are taken from Robolectric's shadow and built by hand, and their results are fed
 * back with receiveResult.
 */
package com.talvalin.rbdriver

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.lzy.imagepicker.ui.ImageGridActivity
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.ui.mine.MineFragment
import com.talvalin.rbdriver.ui.power.InvitedProcessActivity
import com.talvalin.rbdriver.ui.power.adapter.ProcessAdapter
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.module_activity_process_invited.*
import kotlinx.android.synthetic.main.module_activity_webview.*
import kotlinx.android.synthetic.main.module_fragment_mine.view.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MineTest {
    @get:Rule val backend = Backend()

    /** Logs in and opens the mine tab as a user does (the fifth tab). */
    private fun mineTab(number: String = "12345", password: String = "123456"): Pair<MainActivity, View> {
        val main = started<MainActivity>(logIn(number, password))
        main.tab_layout.getChildAt(4).performClick()
        // The click alone may not have added the fragment, so this waits; the two !! on the next
        // line rely on the wait having found it.
        waitUntil { main.supportFragmentManager.findFragmentByTag("mine") != null }
        return main to main.supportFragmentManager.findFragmentByTag("mine")!!.view!!
    }


    /**
     * If waitUntil gives up with an AssertionError, the catch compares once more, so the failure
     * names the expected value and the latest actual one.
     */
    private fun <T> eventually(expected: T, actual: () -> T) =
            try { waitUntil { actual() == expected } } catch (e: AssertionError) { assertEquals(expected, actual()) }

    /**
     * Only children the list has attached are counted, so rows scrolled out of a RecyclerView are
     * left out.
     */
    private fun rows(list: ViewGroup) = (0 until list.childCount).map { shownTexts(list.getChildAt(it)) }

    @Test fun levelShowsTheMileageToTheNextLevelAndPullToRefreshReloadsIt() {
        val (_, v) = mineTab()
        assertEquals(listOf("张伟", "浙A12345"), listOf(v.tvName.text.toString(), v.tvLiscenseNumber.text.toString()))
        waitUntil { v.rtvProgress.text.contains("/") }
        // The progress text reads total/target: "300/1000" gives total 300 and target 1000, so the
        // description must name 700.
        val (total, target) = v.rtvProgress.text.split("/").map { it.toInt() }
        assertEquals("距离升级还差${target - total}公里", v.tvLevelDes.text.toString())
        // Idling 4 s outlasts the bar's fill of up to 3 s. Integer division truncates:
        // 300*100/1000 is 30, and 1*100/3 is 33.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(total * 100 / target, v.pb.progress)

        val d = backend.driver(101)
        // The test expects this edit to the driver record to be what the server sends on the next
        // request, so the reloaded total is 100 higher.
        d.addProperty("baseMileage", d["baseMileage"].asInt + 100)
        v.refreshLayout.autoRefresh()
        waitUntil { v.rtvProgress.text.startsWith("${total + 100}/") }
    }

    @Test fun leavingWhileTheLevelBarFillsIsQuiet() {
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(logIn()).nextStartedActivity).setup()
        main.get().tab_layout.getChildAt(4).performClick()
        ShadowChoreographer.setPaused(true) // from here frames come one a tick as the clock runs, as on a phone
        waitUntil { main.get().supportFragmentManager.findFragmentByTag("mine") != null }
        val v = main.get().supportFragmentManager.findFragmentByTag("mine")!!.view!!
        // Each poll moves the clock by one 16 ms frame, so the text is caught while the bar
        // animation has barely begun.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); v.rtvProgress.text.contains("/") }
        main.pause().stop().destroy() // the bar takes up to 3 s to fill: leave before it is full
        // Idling past the fill runs any animation steps still pending after destroy; the test
        // passes as long as none of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    @Test fun processListsMyInviteesWithTheirState() {
        val (main, v) = mineTab()
        v.rlProcess.performClick()
        val process = started<InvitedProcessActivity>(main)
        // createDate strings are fixed-width date-times, so sorting them as text sorts them by
        // time, newest first.
        val mine = backend.server.store().getAsJsonArray("invitees").map { it as JsonObject }
                .filter { it["inviterId"].asInt == 101 }.sortedByDescending { it["createDate"].asString }
        // A status missing from this map puts null in the expected row, and that row then fails
        // the comparison.
        val state = mapOf("10" to "等待入职", "20" to "更换小队", "30" to "入职失败", "40" to "入职成功")
        val expected = mine.map { listOf(it["realName"].asString, it["createDate"].asString, state[it["status"].asString]) }
        eventually(expected) { rows(process.mRecylerView) }
    }

    @Test fun invitedProcessPagesByTenAndSaysWhenThereIsNone() {
        val invitees = backend.server.store().getAsJsonArray("invitees")
        // Ten more invitees of driver 101, ids 101 to 110, dated 2000-01-11 to 2000-01-20, so the
        // first page of ten is full.
        for (i in 1..10) invitees.add(JsonObject().apply {
            addProperty("id", 100 + i); addProperty("inviterId", 101); addProperty("realName", "新人$i")
            addProperty("status", "10"); addProperty("createDate", "2000-01-${10 + i} 10:00:00")
        })
        logIn()
        val process = Robolectric.buildActivity(InvitedProcessActivity::class.java).setup().get()
        waitUntil { process.mRecylerView.adapter?.itemCount == 10 }
        process.refreshLayout.autoLoadMore()
        // A count of 13 after one load-more means the store already held three other invitees of
        // driver 101; the name set below shows the second page repeats none of the first.
        waitUntil { process.mRecylerView.adapter?.itemCount == 13 }
        assertEquals(13, (process.mRecylerView.adapter as ProcessAdapter).items.map { it.realName }.toSet().size)

        // The second login has no invitees, so the list shows its empty-state texts instead of
        // rows.
        logIn("23456", "654321")
        val none = Robolectric.buildActivity(InvitedProcessActivity::class.java).setup().get()
        eventually(listOf("暂无数据", "暂无数据,请继续加油！")) { shownTexts(none.mRecylerView) }
    }

    @Test fun pointsMallOpensTheMallPageWithMyIdServerAndCity() {
        val (main, v) = mineTab()
        v.rlMarket.performClick()
        val web = started<CommonWebViewActivity>(main)
        // The mall link must carry the test server's own host, which changes from run to run.
        val host = backend.server.url().removePrefix("http://")
        assertEquals("http://mall.carshop.example?driverId=101&baseUrl=http://$host/api/app/&code=hz", shadowOf(web.webview).lastLoadedUrl)
        assertTrue(shownTexts(web.window.decorView).contains("积分商城"))
    }


    private fun popupChoice(id: Int) = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<TextView>(id).performClick()

    @Test fun anAvatarPickedFromTheAlbumIsUploadedAndShownFromTheAvatarUrl() {
        // The test expects the picker to list images from the public Pictures folder, so a small
        // JPEG is written there first.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        val photo = File(pictures, "me.jpg")
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB).apply { setRGB(3, 3, 0xFF0000) }, "jpg", photo)
        val (main, v) = mineTab()
        assertNull(v.ivAvatar.drawable) // no photo yet
        v.ivAvatar.performClick()
        popupChoice(R.id.tv_album)
        val pick = shadowOf(main).nextStartedActivityForResult
        // The picker is built from the intent the tab started. The click goes to the parent of the
        // file-name text, which is the grid cell that takes it.
        val grid = Robolectric.buildActivity(ImageGridActivity::class.java, pick.intent).setup().get()
        (byText(grid.window.decorView, "me.jpg")!!.parent as View).performClick()
        shadowOf(main).receiveResult(pick.intent, shadowOf(grid).resultCode, shadowOf(grid).resultIntent)

        waitUntil { backend.server.file("/avatar/101.jpg") != null }
        // Byte equality shows that the album file is uploaded unchanged, under a name built from
        // driver id 101.
        assertArrayEquals(photo.readBytes(), backend.server.file("/avatar/101.jpg"))
        assertTrue(backend.driver(101)["personPhotoPath"].asString.endsWith("/avatar/101.jpg"))
        waitUntil { v.ivAvatar.drawable is BitmapDrawable }
    }

    @Test fun withoutTheServerTheLevelAndAnAvatarUploadSayTheNetworkFailed() {
        val (main, v) = mineTab()
        waitUntil { v.rtvProgress.text.contains("/") }
        backend.server.stop()
        // The toast is reset before each step, so an earlier failure toast cannot satisfy the next
        // wait.
        ShadowToast.reset()
        v.refreshLayout.autoRefresh()
        waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接异常，请稍后重试" }
        ShadowToast.reset()
        v.ivAvatar.performClick()
        popupChoice(R.id.tv_camera)
        val take = shadowOf(main).nextStartedActivityForResult
        // The result carries only a small bitmap in the "data" extra, the form
        // ACTION_IMAGE_CAPTURE returns when no output file is given.
        shadowOf(main).receiveResult(take.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)))
        waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接异常，请稍后重试" }
    }

    @Test fun anAvatarTakenWithTheCameraIsUploaded() {
        val (main, v) = mineTab()
        v.ivAvatar.performClick()
        popupChoice(R.id.tv_camera)
        val take = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.action)
        val shot = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        shadowOf(main).receiveResult(take.intent, Activity.RESULT_OK, Intent().putExtra("data", shot))
        waitUntil { backend.server.file("/avatar/101.jpg") != null }
        // The upload must match the file the fragment wrote under IMAGE_FILE_NAME in the cache
        // dir, so the bitmap is saved there before it is sent.
        assertArrayEquals(File(main.cacheDir, MineFragment.IMAGE_FILE_NAME).readBytes(), backend.server.file("/avatar/101.jpg"))
    }
}
