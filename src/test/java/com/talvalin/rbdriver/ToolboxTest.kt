/*
 * Tests the toolbox tab: its tool grid and banners, the shake-for-a-prize screen, and each query
 * screen the tools open, against the backend rule's data. toolbox logs in, lets the home tab's own
 * start and its violation count arrive first, then opens the tab; tapTool scrolls a tool into view
 * and taps it, and tool builds that screen from the intent the tap sent. Sensor readings, media
 * players, popups, dialogs, toasts and gallery inserts are read through Robolectric shadows. The
 * looper is idled by hand, so each step waits for the state it checks. Tests edit the server's
 * store between steps to reach the empty, missing and failing cases.
 */
package com.talvalin.rbdriver

import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import android.provider.MediaStore
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.google.gson.JsonObject
import com.haibin.calendarview.Calendar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.ui.active.ShakeActiveActivity
import com.talvalin.rbdriver.ui.appcenter.AppCenterFragment
import com.talvalin.rbdriver.ui.appcenter.IllegalSearchActivity
import com.talvalin.rbdriver.ui.appcenter.ImputationQueryActivity
import com.talvalin.rbdriver.ui.appcenter.StreamQueryActivity
import com.talvalin.rbdriver.ui.appcenter.adapter.AppAdapter
import com.talvalin.rbdriver.ui.appcenter.illegal.IllegalDetailActivity
import com.talvalin.rbdriver.ui.appcenter.maintenance.MaintenanceActivity
import com.talvalin.rbdriver.ui.appcenter.policy.PhotoScannerActivity
import com.talvalin.rbdriver.ui.appcenter.policy.PolicySearchActivity
import com.talvalin.rbdriver.ui.appcenter.salary.SalarySearchActivity
import com.talvalin.rbdriver.ui.appcenter.shipping.ShippingCardSearchActivity
import com.talvalin.rbdriver.ui.appcenter.shipping.ShippingDetailActivity
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_appcenter.*
import kotlinx.android.synthetic.main.module_activity_illegal_search.*
import kotlinx.android.synthetic.main.module_activity_maintenance_search.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ToolboxTest {
    @get:Rule val backend = Backend()
    /**
     * Clears the rbdriver.location system property after each test, so no value carries into the
     * next test.
     */
    @After fun unlocate() { System.clearProperty("rbdriver.location") }


    /** Logs in and opens the toolbox tab, once its tool grid has loaded. */
    private fun toolbox(number: String = "12345", password: String = "123456"): AppCenterFragment {
        val main = started<MainActivity>(logIn(number, password))
        // Home comes first: its activity page opens (the user leaves it) and the violation count comes in.
        waitUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == CommonWebViewActivity::class.java.name && App.context.getSharedPreferences("rbdriver", 0).contains("illegalCount") }
        // Taking home's start off the queue means later nextStartedActivity calls see only what
        // the toolbox starts.
        shadowOf(main).nextStartedActivity
        // The second tab (index 1) holds the toolbox fragment, which is added under the tag "hot".
        main.tab_layout.getChildAt(1).performClick()
        waitUntil { (main.supportFragmentManager.findFragmentByTag("hot") as AppCenterFragment?)?.rvApp?.adapter != null }
        return main.supportFragmentManager.findFragmentByTag("hot") as AppCenterFragment
    }

    /** Scrolls the grid to the tool called name and taps it; returns what it started, if anything. */
    private fun tapTool(f: AppCenterFragment, name: String): Intent? {
        // Looks the tool up by name in the adapter's items, so the grid order may change without
        // breaking the test.
        val i = (f.rvApp.adapter as AppAdapter).items.indexOfFirst { it.name == name }
        f.rvApp.scrollToPosition(i)
        // A RecyclerView binds only rows near the screen, so the holder exists only after the
        // scroll has been laid out.
        waitUntil { f.rvApp.findViewHolderForAdapterPosition(i) != null }
        tap(f.rvApp.findViewHolderForAdapterPosition(i)!!.itemView, name)
        // Returns null when the tap started nothing; the 司机课堂 entry expects exactly that.
        return shadowOf(f.activity).nextStartedActivity
    }

    /** The screen a tool opens, built from the intent it sent. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> tool(name: String, f: AppCenterFragment = toolbox()): T {
        val intent = tapTool(f, name)!!
        // Builds and sets up the activity named by the intent, with that intent, since Robolectric
        // does not start it from the tap alone.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /**
     * Searches depth-first and returns the first view, in tree order, for which p holds.
     */
    private fun find(v: View, p: (View) -> Boolean): View? = if (p(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), p) }.firstOrNull() }

    /** Taps the text as a finger would: the touch lands on the nearest clickable view that holds it. */
    private fun tap(root: View, text: String) {
        val v = find(root) { it is TextView && it.text.toString() == text } ?: throw AssertionError("no $text")
        // Walks up from the text view to the first ancestor with a click listener; first throws if
        // none has one, which fails the test.
        generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun popup(): android.widget.PopupWindow {
        // Idling lets a popup shown by the last tap be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(App.context as android.app.Application).latestPopupWindow!!
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The tapped image, saved: the toast, and the gallery insert named after the image. */
    private fun assertSavedToGallery(a: Activity, name: String) {
        // Saving runs off the tap, so the test waits for the toast before checking the insert.
        waitUntil { toast() != null }
        assertEquals("图片已保存到相册", toast())
        // Exactly one insert must have reached the content resolver; single throws on zero or
        // more.
        val insert = shadowOf(a.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals(name, insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    }

    @Test fun toolGridShowsTheToolsWithTheViolationBadgeAndEachToolOpensItsScreen() {
        val f = toolbox()
        // The badge at position 2 belongs to the violations tool and shows once the count has
        // arrived.
        waitUntil { f.rvApp.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<View>(R.id.tvTip)?.visibility == View.VISIBLE }
        // The "2" between the tool names is the badge text, so the badge reads as part of the
        // grid's texts.
        assertEquals(listOf("流水查询", "归集查询", "违章查询", "2", "换电站查询", "维修厂查询", "保单查询"), shownTexts(f.rvApp).take(7))
        // The station map by name: the Maven Kotlin test compile cannot resolve its Java supertype ClusterRender.
        val opens = mapOf("流水查询" to StreamQueryActivity::class.java.name, "归集查询" to ImputationQueryActivity::class.java.name,
                "违章查询" to IllegalSearchActivity::class.java.name, "换电站查询" to "com.talvalin.rbdriver.ui.power.ChangeOfElectricityActivity",
                "维修厂查询" to MaintenanceActivity::class.java.name, "保单查询" to PolicySearchActivity::class.java.name,
                "工资查询" to SalarySearchActivity::class.java.name, "运输证查询" to ShippingCardSearchActivity::class.java.name, "司机课堂" to null)
        // Each tool opens its own screen; the message is the tool's name, so a failure names the
        // tool.
        for ((name, screen) in opens) assertEquals(name, screen, tapTool(f, name)?.component?.className)
        // The banner view holds its pages in a ViewPager as its first child.
        val banners = f.icvBanner.getChildAt(0) as ViewPager
        waitUntil { banners.childCount > 0 }
        // Two banner pages match the seeded banners.
        assertEquals(2, banners.adapter!!.count)
        banners.getChildAt(0).performClick()
        // The first banner opens the shake screen.
        assertEquals(ShakeActiveActivity::class.java.name, shadowOf(f.activity).nextStartedActivity.component!!.className)
    }

    @Test fun bannersHideWhenNoneAndPullToRefreshReloadsOnlyTheTools() {
        // Setting status "20" on every banner makes the banner view disappear.
        backend.list("banners").forEach { it.addProperty("status", "20") }
        val f = toolbox()
        waitUntil { f.icvBanner.visibility == View.GONE }
        // One tool is hidden, and the banners are made visible again before the refresh.
        backend.list("apps").first { it.get("name").asString == "司机课堂" }.addProperty("status", "20")
        backend.list("banners").forEach { it.addProperty("status", "10") }
        f.refreshLayout.autoRefresh()
        // A count of 8 shows the hidden tool has dropped out after the refresh.
        waitUntil { f.rvApp.adapter!!.itemCount == 8 }
        // The banners stay hidden although their data came back, so the refresh reloads only the
        // tools.
        assertEquals(View.GONE, f.icvBanner.visibility)
    }

    /**
     * Holds every MediaPlayer the app creates, so a test can check whether a sound started.
     */
    private val players = mutableListOf<MediaPlayer>()

    /** Opens the shake screen from a banner, on a phone with an accelerometer and a sound decoder. */
    private fun shakeScreen(): ShakeActiveActivity {
        // MediaInfo(3000, 0) gives every media source a 3000 ms duration and no preparation delay,
        // so a sound can start at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        val f = toolbox()
        val banners = f.icvBanner.getChildAt(0) as ViewPager
        waitUntil { banners.childCount > 0 }
        banners.getChildAt(0).performClick()
        val sensors = App.context.getSystemService(SensorManager::class.java)
        // The accelerometer is added before the shake screen is returned, so the screen can find
        // the sensor when it sets up.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        return started(f.activity!!)
    }

    /** One accelerometer reading, then the time that passes (by default the second the screen waits before it asks for a prize). */
    private fun shake(a: Activity, vararg xyz: Float, wait: Long = 1000) {
        val sensors = a.getSystemService(SensorManager::class.java)
        // The reading goes to whichever listeners are registered on the accelerometer at that
        // moment.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(xyz).build())
        // Moving the paused clock forward lets delayed work, such as the request for a prize, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait))
    }

    /**
     * Returns null unless the latest dialog is showing, so a dismissed dialog reads as none.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()

    @Test fun shakingDrawsFromThePrizeStockAndTheDialogButtonArmsTheNextShake() {
        val a = shakeScreen()
        // 25 on the y axis is above the threshold, so this shake counts.
        shake(a, 2f, 25f, 9.8f)
        // A single player has been created and has started playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.single()).state)
        // The phone vibrates for 500 ms on a counted shake.
        assertEquals(500L, shadowOf(a.getSystemService(Vibrator::class.java)).milliseconds)
        waitUntil { dialogText() != null }
        assertEquals("恭喜您抽中洗车券一张", dialogText())
        val prizes = backend.server.store().getAsJsonObject("shake").getAsJsonArray("prizes")
        // The first prize's stock drops by one, to 1, after this draw.
        assertEquals(1, prizes[0].asJsonObject.get("stock").asInt)
        // The server recorded exactly one draw, made by the logged-in driver 101.
        assertEquals(101, backend.list("draws").single().get("driverId").asInt)
        // A shake while the result dialog is open makes no second draw.
        shake(a, 25f, 0f, 0f)
        assertEquals(1, backend.list("draws").size)
        // The dialog's button closes it and lets the next shake count.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_btn).performClick()
        assertNull(dialogText())
        // -30 on the z axis counts as well, so a negative reading is judged by its size.
        shake(a, 0f, 0f, -30f)
        waitUntil { dialogText() != null }
        assertEquals("很遗憾，未中奖，再接再厉", dialogText())
        assertEquals(2, backend.list("draws").size)
        // Back closes the dialog too, and the next shake counts again.
        ShadowDialog.getLatestDialog().onBackPressed()
        assertNull(dialogText())
        shake(a, 25f, 0f, 0f)
        waitUntil { dialogText() != null }
        assertEquals(3, backend.list("draws").size)
    }

    @Test fun aShakeUnderTheThresholdDoesNothingAndAnEmptyStockShowsTheServersMessage() {
        val a = shakeScreen()
        // 18.9 on each axis adds up to a vector of about 32.7, yet nothing happens, while 19.5 on
        // one axis alone later counts; the combined strength does not decide a shake.
        shake(a, 18.9f, -18.9f, 18.9f)
        assertTrue(players.isEmpty())
        assertTrue(backend.list("draws").isEmpty())
        // The pig wobbles on while readings come in: one mid-swing does not start it over.
        ShadowChoreographer.setPaused(true) // frames come one a tick as the clock runs, as on a phone
        shake(a, 0f, 0f, 9.8f, wait = 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        shake(a, 0f, 0f, 9.8f, wait = 0)
        // A rotation above 0 shows the swing carried on through the second reading.
        assertTrue(a.findViewById<View>(R.id.ivPig).rotation > 0f)
        ShadowChoreographer.setPaused(false) // else a late image's redraw holds the server's answer until a frame that never comes
        // With every prize's stock at 0, the server's refusal shows in the dialog.
        backend.server.store().getAsJsonObject("shake").getAsJsonArray("prizes").forEach { it.asJsonObject.addProperty("stock", 0) }
        shake(a, 19.5f, 0f, 0f)
        waitUntil { dialogText() != null }
        assertEquals("奖品已抽完，感谢参与", dialogText())
    }

    @Test fun turnoverQueryShowsItsRowsAndItsPickersShowThePickedDates() {
        val s = tool<StreamQueryActivity>("流水查询")
        // The ranking list holds 20 rows.
        assertEquals(20, s.findViewById<RecyclerView>(R.id.rvRanking).adapter!!.itemCount)
        s.findViewById<View>(R.id.tvDateSelect).performClick()
        // The ✓ follows the month that is picked; at first it follows 本月.
        assertEquals(listOf("本月", "✓", "五月", "四月", "三月"), shownTexts(popup().contentView))
        tap(popup().contentView, "四月")
        assertEquals("四月", s.text(R.id.tvDateSelect))
        // Picking a month closes the popup.
        assertFalse(popup().isShowing)
        s.findViewById<View>(R.id.tvDateSelect).performClick()
        // The ✓ now follows 四月.
        assertEquals(listOf("本月", "五月", "四月", "✓", "三月"), shownTexts(popup().contentView))
        s.findViewById<View>(R.id.tvCalendar).performClick()
        val cal = popup().contentView
        val today = java.util.Calendar.getInstance()
        // Builds the calendar view's own day type, which the popup uses as day-cell tags; get(1),
        // get(2) and get(5) are YEAR, zero-based MONTH and DAY_OF_MONTH, hence month + 1.
        val day = { d: Int -> Calendar().apply { year = today.get(1); month = today.get(2) + 1; this.day = d } }
        // findViewWithTag matches by equals, so a freshly built day finds its cell.
        cal.findViewWithTag<View>(day(1)).performClick()
        cal.findViewWithTag<View>(day(today.get(5))).performClick()
        // On 15 June 2019, ym is "2019-06-", and the expected range is "2019-06-01至2019-06-15".
        val ym = String.format("%d-%02d-", today.get(1), today.get(2) + 1)
        assertEquals(String.format("${ym}01至$ym%02d", today.get(5)), (cal.findViewById<TextView>(R.id.tvDate)).text.toString())
        tap(cal, "确定")
        assertFalse(popup().isShowing)
    }

    @Test fun collectionQueryRowsOpenTheirDetailAndTheMonthPickerRelabels() {
        val q = tool<ImputationQueryActivity>("归集查询")
        val rows = q.findViewById<RecyclerView>(R.id.rvImputation)
        // The first page shows 10 collection rows.
        assertEquals(10, rows.adapter!!.itemCount)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertFalse("暂无明细" in shownTexts(row))
        // 详情 opens a row's detail in place, which here is the empty-detail text; a second tap
        // closes it again.
        tap(row, "详情")
        assertTrue("暂无明细" in shownTexts(row))
        tap(row, "详情")
        assertFalse("暂无明细" in shownTexts(row))
        // An open row scrolled away does not open the row that takes over its view.
        tap(row, "详情")
        // 20 scrolls of 40 px recycle the open row's view for other rows, and none of them may
        // show open.
        repeat(20) { rows.scrollBy(0, 40) }
        assertFalse("暂无明细" in shownTexts(rows))
        q.findViewById<View>(R.id.tvDateSelect).performClick()
        tap(popup().contentView, "三月")
        assertEquals("三月", q.text(R.id.tvDateSelect))
    }

    @Test fun salaryQueryShowsItsRowAndGoesBack() {
        val s = tool<SalarySearchActivity>("工资查询")
        // With no salary data, the screen shows only the back button and the empty text.
        assertEquals(listOf("返回", "暂无工资记录"), shownTexts(s.window.decorView))
        tap(s.window.decorView, "返回")
        assertTrue(s.isFinishing)
    }

    private fun illegalList(a: IllegalSearchActivity, tab: Int): RecyclerView {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so a page is looked up by its tab index.
        val f = a.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$tab")!!
        waitUntil { f.view?.findViewById<RecyclerView>(R.id.rvIllegal)?.adapter != null }
        return f.view!!.findViewById(R.id.rvIllegal)
    }

    @Test fun violationsListByStatusAndARowOpensItsDetail() {
        val c = Robolectric.buildActivity(IllegalSearchActivity::class.java, tapTool(toolbox(), "违章查询")).setup()
        // After recreate the pages are restored from the fragment manager, and they must still
        // fill and show their counts.
        c.recreate() // the system rebuilds the screen and its pages (a turn of the phone)
        val a = c.get()
        assertEquals(listOf("未处理(2)", "已处理(2)"), shownTexts(a.tablayout))
        val open = shownTexts(illegalList(a, 0))
        // Newest first, matching the order in which the list shows driver 101's violations.
        val mine = backend.list("violations").filter { it.get("driverId").asInt == 101 }.sortedByDescending { it.get("cdate").asString }
        // Each row shows date, status, reason, and a points-and-fee line with two em spaces and a
        // trailing space.
        assertEquals(listOf(mine[0].get("cdate").asString, "未处理未缴费", "闯红灯", "计分3分\u2003\u2003罚款200元 ",
                mine[1].get("cdate").asString, "未处理未缴费", "违规停车", "计分0分\u2003\u2003罚款150元 "), open)
        tap(a.tablayout, "已处理(2)")
        assertEquals(1, a.view_pager.currentItem)
        val done = illegalList(a, 1)
        // Rows have four texts, so indexes 1 and 2 of each row are its status and its reason.
        assertEquals(listOf("已处理已缴费", "超速50%以下", "已处理已缴费", "不按导向车道行驶"), shownTexts(done).filterIndexed { i, _ -> i % 4 in 1..2 })
        tap(done, "超速50%以下")
        val d = started<IllegalDetailActivity>(a)
        // The detail screen shows plate, status, place, date, reason, points and fee for the
        // violation tapped.
        assertEquals(listOf("浙A12345", "已处理已缴费", "杭州市中河高架", mine[2].get("cdate").asString, "超速50%以下", "6", "200元"),
                listOf(R.id.tvLiscense, R.id.tvState, R.id.tvAddress, R.id.tvDate, R.id.tvReason, R.id.tvPoint, R.id.tvFee).map { d.text(it) })
    }

    @Test fun violationsLoadMoreAppendsTheNextPageAndATabWithNoneShowsTheEmptyState() {
        val all = backend.server.store().getAsJsonArray("violations")
        // Twelve violations for driver 103, dated 1 to 12 January, all land in the first tab.
        for (i in 1..12) all.add(JsonObject().apply {
            addProperty("driverId", 103); addProperty("cdate", String.format("2019-01-%02d 08:00:00", i)); addProperty("reason", "违停$i")
            addProperty("processStatus", 1); addProperty("paymentStatus", 1); addProperty("address", ""); addProperty("point", 0); addProperty("fee", 50)
        })
        val a = tool<IllegalSearchActivity>("违章查询", toolbox("34567", "111111"))
        assertEquals(listOf("未处理(12)", "已处理(0)"), shownTexts(a.tablayout))
        // An empty tab shows its empty texts instead of rows.
        assertEquals(listOf("无违章信息", "真棒！请继续保持"), shownTexts(illegalList(a, 1)))
        val rv = illegalList(a, 0)
        // The first page holds 10 of the 12.
        assertEquals(10, rv.adapter!!.itemCount)
        (a.view_pager.adapter as FragmentPagerAdapter).getItem(0).view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitUntil { rv.adapter!!.itemCount == 12 }
        rv.scrollToPosition(11)
        waitUntil { rv.findViewHolderForAdapterPosition(11) != null }
        // Position 11, the last, is 违停1, the earliest, since the list runs newest first.
        assertTrue("违停1" in shownTexts(rv.findViewHolderForAdapterPosition(11)!!.itemView))
    }

    @Test fun aDriverWhoseCarLeftTheFleetGetsTheServersMessage() {
        val f = toolbox()
        // The car is removed after the toolbox loads, so only the tool screens meet the missing
        // car.
        backend.server.store().getAsJsonArray("cars").removeAll { (it as JsonObject).get("carId").asInt == 11 }
        for (name in listOf("保单查询", "运输证查询")) {
            // The toast shadow is reset so that the wait sees this screen's toast and not the last
            // one.
            ShadowToast.reset()
            val a: Activity = tool(name, f)
            waitUntil { toast() != null }
            assertEquals("车辆不存在", toast())
            // The missing car leaves the plate field empty.
            assertEquals("", a.text(R.id.tvLiscenseNumber))
        }
    }

    @Test fun withoutTheServerTheToolsSaySoInsteadOfCrashing() {
        val f = toolbox()
        // The server stops after the grid has loaded, so only the tool screens' requests fail.
        backend.server.stop()
        assertEquals(emptyList<Throwable>(), crashes {
            for (name in listOf("维修厂查询", "保单查询", "运输证查询")) {
                ShadowToast.reset()
                tool<Activity>(name, f)
                waitUntil { toast() != null }
                // Each screen reports the failed request as a toast with the same message.
                assertEquals("网络连接异常，请稍后重试", toast())
            }
            tool<IllegalSearchActivity>("违章查询", f)
            // Refreshing the grid with no server must not throw either.
            f.refreshLayout.autoRefresh()
        })
    }

    @Test fun repairFactoriesShowOnTheMapNearestFirstAndOfferNavigationAndACall() {
        val m = tool<MaintenanceActivity>("维修厂查询")
        waitUntil { m.tvFactoryName.text.isNotEmpty() }
        val map = m.mMapView.map
        val spots = map.markers.map { it.position.latitude to it.position.longitude }
        // Every seeded factory has a marker at its coordinates.
        for (fc in backend.list("factories")) assertTrue(fc.get("latitude").asDouble to fc.get("longitude").asDouble in spots)
        // The first factory shown fills all six fields of the panel.
        assertEquals(listOf("西湖汽修中心", "杭州市西湖区古墩路88号", "营业时间：08:30-18:00", "固定电话：0571-55530001", "联系电话：13600000001", "孙师傅"),
                listOf(m.tvFactoryName, m.tvDetail, m.tvWorkHours, m.tvPhone, m.tvContactPhone, m.tvContactName).map { it.text.toString() })
        // The camera is centred on the shown factory.
        assertEquals(30.29 to 120.1102, map.cameraPosition.target.let { it.latitude to it.longitude })
        val near = m.tvDistance.text.toString()
        // The distance shows in parentheses, such as "(1.23公里)".
        assertTrue(near, Regex("\\(\\d\\.\\d\\d公里\\)").matches(near))
        // Tapping another factory's marker switches the panel to that factory.
        map.clickMarker(map.markers.first { it.position.latitude == 30.195 })
        assertEquals("滨江新能源维修站", m.tvFactoryName.text.toString())
        assertEquals(View.GONE, m.tvPhone.visibility) // it has no landline
        // The text before 公 is compared as strings, and the tapped factory must read farther than
        // the first.
        assertTrue(m.tvDistance.text.toString().removePrefix("(").substringBefore("公") > near.removePrefix("(").substringBefore("公"))

        val route = routeInGaode(m)
        // The route starts at the device's position and ends at the tapped factory, with its
        // address as the destination name.
        assertEquals(listOf("30.2741", "120.1551", "30.195", "120.19", "杭州市滨江区长河路66号"),
                listOf("slat", "slon", "dlat", "dlon", "dname").map { route.getQueryParameter(it) })

        m.tvContactPhone.performClick()
        // The dialog is a fragment added under the tag callDialog1, so the test waits for it
        // before reading it.
        waitUntil { m.supportFragmentManager.findFragmentByTag("callDialog1") != null }
        val dialog = (m.supportFragmentManager.findFragmentByTag("callDialog1") as DialogFragment).dialog
        assertEquals(listOf("13600000002", "呼叫"), listOf(R.id.tv_content, R.id.tv_call).map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.findViewById<View>(R.id.tv_call).performClick()
        // The call intent is read from the Application's shadow, where it is recorded.
        val call = shadowOf(App.context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_CALL to Uri.parse("tel:13600000002"), call.action to call.data)

        map.clickMarker(map.markers.first { it.position.latitude == 30.29 })
        // Switching back to the first factory shows its landline again.
        assertEquals(View.VISIBLE to "固定电话：0571-55530001", m.tvPhone.visibility to m.tvPhone.text.toString()) // its landline shows again
    }

    @Test fun factoriesWithoutTheMapAppSayToInstallItAndAnEmptyListHidesThePanel() {
        val m = tool<MaintenanceActivity>("维修厂查询")
        waitUntil { m.tvFactoryName.text.isNotEmpty() }
        m.tvNavi.performClick()
        tap(popup().contentView, "百度地图")
        // The popup is closed by the tap; with no Baidu map app the screen asks for it to be
        // installed.
        assertEquals("请先安装百度地图", toast())
        // A deep copy is kept because removeAll empties the stored array itself.
        val factories = backend.server.store().getAsJsonArray("factories").deepCopy()
        backend.server.store().getAsJsonArray("factories").removeAll { true }
        // The locate button reloads the factories; with none found the panel hides.
        m.mIvLoc.performClick()
        waitUntil { m.mLlStationDetail.visibility == View.GONE }
        // Factories found again show the panel again.
        backend.server.store().getAsJsonArray("factories").addAll(factories)
        m.mIvLoc.performClick()
        waitUntil { m.mLlStationDetail.visibility == View.VISIBLE }
    }

    /** The route the repair map hands to 高德地图, installed for the purpose. */
    private fun routeInGaode(m: MaintenanceActivity): Uri {
        // Registers the Gaode app and its amapuri scheme so the route intent has somewhere to go.
        installed("com.autonavi.minimap", "amapuri")
        m.tvNavi.performClick()
        tap(popup().contentView, "高德地图")
        // The route is read from the data of the intent the tap started.
        return shadowOf(m).nextStartedActivity.data!!
    }

    @Test fun afterAPauseTheLocationMarkerStandsAtTheNewFixAndTurnsWithThePhone() {
        // The compass is set up before the screen is built.
        val compass = compass()
        val c = Robolectric.buildActivity(MaintenanceActivity::class.java, tapTool(toolbox(), "维修厂查询")).setup()
        val map = c.get().mMapView.map
        waitUntil { c.get().tvFactoryName.text.isNotEmpty() }
        val there = LatLng(30.25, 120.17)
        // The screen is paused and then resumed at a new position.
        c.pauseAndResumeAt("30.25,120.17")
        waitUntil { map.cameraPosition.target == there }
        // Exactly one marker stands at the new position, and it is the marker the compass turns.
        val me = map.markers.single { it.position == there }
        compass.turnAQuarter()
        // A quarter turn gives 90 degrees, within 0.1.
        assertEquals(90f, me.rotateAngle, 0.1f)
        // A fix that fails keeps the last good one as the route's start.
        c.pauseAndResumeAt("no fix")
        // After the failed fix the route still starts at 30.25,120.17.
        assertEquals(listOf("30.25", "120.17"), listOf("slat", "slon").map { routeInGaode(c.get()).getQueryParameter(it) })
    }

    @Test fun insurancePolicyShowsAndItsPhotoSavesToTheGallery() {
        val p = tool<PolicySearchActivity>("保单查询")
        waitUntil { p.text(R.id.tvLiscenseNumber).isNotEmpty() }
        assertEquals(listOf("浙A12345", "北汽EU5"), listOf(p.text(R.id.tvLiscenseNumber), p.text(R.id.tvCarType)))
        p.findViewById<View>(R.id.photoView).performClick()
        val photo = started<PhotoScannerActivity>(p)
        photo.findViewById<View>(R.id.tvSave).performClick()
        // The saved image is named policy11.png.
        assertSavedToGallery(photo, "policy11.png")
        photo.findViewById<View>(R.id.photoView).performClick()
        // Tapping the photo closes the photo screen.
        assertTrue(photo.isFinishing)

        val none = tool<PolicySearchActivity>("保单查询", toolbox("34567", "111111")) // a car without a policy
        waitUntil { none.text(R.id.tvLiscenseNumber).isNotEmpty() }
        // Driver 34567's car has no policy, so the tag and the policy panel stay hidden.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.ivTag, R.id.rlPolicy).map { none.findViewById<View>(it).visibility })
    }

    @Test fun transportPapersListTheirPhotosAndThePagerSavesTheOneShown() {
        val s = tool<ShippingCardSearchActivity>("运输证查询")
        val list = s.findViewById<RecyclerView>(R.id.rv_shipping)
        // Waits until the second row is bound before tapping it.
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("浙A12345", "北汽EU5"), listOf(s.text(R.id.tvLiscenseNumber), s.text(R.id.tvCarType)))
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val d = started<ShippingDetailActivity>(s)
        // Tapping the second photo opens the pager on page 2 of 2.
        assertEquals("2 / 2", d.text(R.id.tv_num))
        d.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        // Changing the page updates the counter.
        assertEquals("1 / 2", d.text(R.id.tv_num))
        d.findViewById<View>(R.id.tvSave).performClick()
        // Saving stores the photo on the current page, not the one that was tapped.
        assertSavedToGallery(d, "ship11a.png")
    }
}
