/*
 * Exercises the battery-swap features end to end under Robolectric against the Backend rule's
 * server: the centre tab's station map with clusters, relocation and compass, the toolbox station
 * map, handing routes to map apps or the navigation page, station search, the swap QR code, swap
 * records with a date range and paging, complaints with photo uploads, and the customer-service
 * call. Each test logs in through the real login screen and sets the device fix through the
 * rbdriver.location property before the screens ask for it. Much of what appears on screen is
 * compared with values read back from the server's store. The helpers centreTab and records open
 * screens and wait for their answers, and centreTab also sets mainScreen so that tests can pause,
 * resume or destroy MainActivity.
 */
package com.talvalin.rbdriver

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Environment
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviType
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.haibin.calendarview.Calendar
import com.lzy.imagepicker.ui.ImageGridActivity
import com.talvalin.rbdriver.ui.power.ChangeOfElectricityActivity
import com.talvalin.rbdriver.ui.power.ReplaceBatteryFragment
import com.talvalin.rbdriver.ui.power.ReplaceDetailActivity
import com.talvalin.rbdriver.ui.power.ReplaceQrcodeActivity
import com.talvalin.rbdriver.ui.power.StationRecordActivity
import com.talvalin.rbdriver.ui.power.StationSearchActivity
import com.talvalin.rbdriver.ui.power.complain.CompalinActivity
import com.talvalin.rbdriver.ui.power.complain.ComplainResultActivity
import com.talvalin.rbdriver.ui.power.map.ClusterItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_appcenter.rvApp
import kotlinx.android.synthetic.main.module_activity_change_of_electricity.*
import kotlinx.android.synthetic.main.module_activity_complain.*
import kotlinx.android.synthetic.main.module_activity_qrcode_replace.*
import kotlinx.android.synthetic.main.module_activity_result_complain.*
import kotlinx.android.synthetic.main.module_activity_station_record.*
import kotlinx.android.synthetic.main.module_activity_station_search.*
import kotlinx.android.synthetic.main.module_popup_stream_calendar_select.view.*
import kotlinx.android.synthetic.main.activity_base.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URL
import java.time.LocalDate
import java.time.YearMonth
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class SwapTest {
    /**
     * The rule starts a new server for each test, so changes one test makes to the store never
     * reach another.
     */
    @get:Rule val backend = Backend()

    /**
     * here must equal the coordinates set in locate(), because camera targets, route starts and
     * distances are all compared with it.
     */
    private val here = LatLng(30.2741, 120.1551)
    private val wenSan = LatLng(30.2785, 120.1402)
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each test starts with this fix unless it sets the property again before logging in. The text
     * after the coordinates becomes the route's start name, as the map-app test checks.
     */
    @Before fun locate() { System.setProperty("rbdriver.location", "30.2741,120.1551,杭州市西湖区天目山路") }
    @After fun unlocate() { System.clearProperty("rbdriver.location") }

    /**
     * Set only by centreTab. Tests that open MainActivity another way leave it unset and must not
     * use it.
     */
    private lateinit var mainScreen: ActivityController<MainActivity>

    /** Like started, but keeps the controller, so that a test can pause, resume or close the screen. */
    private inline fun <reified T : Activity> controlled(from: Activity) = Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup()

    /** Logs in, taps the centre tab and waits for the stations of the first fix. */
    private fun centreTab(plate: String = "12345", password: String = "123456", prefix: String = "浙A", loaded: Boolean = true): Pair<MainActivity, ReplaceBatteryFragment> {
        // logIn returns the login screen. The MainActivity it started is built here through
        // controlled, so its controller stays in mainScreen.
        mainScreen = controlled(logIn(plate, password, prefix))
        val main = mainScreen.get()
        // Child 2 of the tab layout is the centre tab. The fragment is fetched by its tag only
        // after it has resumed.
        main.tab_layout.getChildAt(2).performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag("replace")?.isResumed == true }
        val f = main.supportFragmentManager.findFragmentByTag("replace") as ReplaceBatteryFragment
        // With loaded set to false, the helper skips waiting for station markers. Tests whose fix
        // yields no stations, or that leave the map at once, use this.
        if (loaded) waitUntil { stationMarkers(f.mMapView.map).isNotEmpty() }
        return main to f
    }

    /**
     * Station and cluster markers carry a List, the cluster's items, as their object. The
     * own-location marker carries null, which is how the tests tell them apart.
     */
    private fun stationMarkers(map: AMap) = map.markers.filter { it.`object` is List<*> }

    /**
     * A depth-first search in child order that returns the first TextView with exactly this text,
     * or null.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    /**
     * Location.distanceBetween writes the distance in metres into index 0 of the array, and that
     * value is returned.
     */
    private fun metres(a: LatLng, b: LatLng) = FloatArray(1).also { Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, it) }[0]

    /** Checks "name(d公里)" against the distance from the fix, to the shown precision. */
    private fun assertNameAndDistance(text: String, name: String, at: LatLng) {
        // A text such as Name(1.48公里) splits into the name and 1.48. Only a distance with exactly
        // two decimals matches; any other text makes the !! throw.
        val m = Regex("(.*)\\((\\d+\\.\\d\\d)公里\\)").matchEntire(text)!!
        assertEquals(name, m.groupValues[1])
        // The 0.011 km tolerance covers rounding to two decimals, at most 0.005, plus small
        // differences between the app's and Location's distance.
        assertEquals(metres(here, at) / 1000, m.groupValues[2].toFloat(), 0.011f)
    }

    /**
     * Stations whose carModels include the given model. The tests compare maps and lists with the
     * stations of model 1.
     */
    private fun stations(model: Int) = backend.list("stations")
        .filter { s -> s.getAsJsonArray("carModels").any { it.asInt == model } }

    /**
     * Returns the application's most recently shown popup, so each call made after a new popup
     * opens sees that popup.
     */
    private fun popup() = shadowOf(app).latestPopupWindow

    private fun confirm(a: FragmentActivity): TextView {
        waitUntil { a.supportFragmentManager.findFragmentByTag("callDialog") != null }
        // The dialog exists only once the fragment has been shown, which is why the wait above
        // comes first. The content TextView is read from that dialog.
        return (a.supportFragmentManager.findFragmentByTag("callDialog") as DialogFragment).dialog!!.findViewById(R.id.tv_content)
    }

    /**
     * A second fix, far enough from here that camera moves and redrawn markers can be told apart.
     */
    private val moved = LatLng(30.25, 120.17)

    @Test fun theCentreTabShowsTheCarModelsStationsAndATapOpensTheirDetail() {
        // The rotation sensor is registered before login, so the listener count below shows that
        // the centre tab subscribes exactly once.
        val compass = compass()
        val (_, f) = centreTab()
        val map = f.mMapView.map
        assertEquals(1, compass.listeners.size)
        assertEquals(here, map.cameraPosition.target)
        assertEquals(14f, map.cameraPosition.zoom)
        // Sets ignore order. Every model-1 station has a marker at its coordinates, and no other
        // station has one.
        assertEquals(stations(1).map { LatLng(it["latitude"].asDouble, it["longitude"].asDouble) }.toSet(),
            stationMarkers(map).map { it.position }.toSet())
        // The own-location marker sits at the fix and carries no object.
        assertTrue(map.markers.any { it.position == here && it.`object` == null })
        map.clickMarker(stationMarkers(map).first { it.position == wenSan })
        // shown[0] holds the name with its distance. The rest must match the station's fields in
        // order and end with the navigation label.
        val shown = shownTexts(f.mLlStationDetail)
        assertNameAndDistance(shown[0], "西湖文三路换电站", wenSan)
        assertEquals(listOf("使用中", "杭州市西湖区文三路100号", "营业时间：06:00-24:00", "联系电话：0571-55510001",
            "排队数量：2人（以站内实际情况为准）", "电池库存：有 （以站内实际情况为准）", "导航"), shown.drop(1))
        assertEquals(View.GONE, f.llOptions.visibility)
        // A tap on empty map hides the station detail and brings back the options row.
        map.clickMap(LatLng(30.33, 120.30))
        assertEquals(View.VISIBLE, f.llOptions.visibility)
        assertEquals(View.GONE, f.mLlStationDetail.visibility)
        // relocating redraws the stations and the accuracy circle once, after a pause at the new fix
        val relocate = { val old = stationMarkers(map); f.mIvLoc.performClick(); waitUntil { stationMarkers(map).any { it !in old } } }
        relocate()
        // A redraw must leave exactly one marker per station and a single circle, so the old ones
        // were removed rather than added to.
        assertEquals(listOf(stations(1).size, 1), listOf(stationMarkers(map).size, map.circles.size))
        // The fix changes while the screen is paused, so the next relocation must use moved.
        mainScreen.pauseAndResumeAt("${moved.latitude},${moved.longitude}")
        relocate()
        assertEquals(moved, map.cameraPosition.target)
        // Exactly one own-location marker is at the new fix, along with one set of stations and
        // one circle.
        assertEquals(listOf(listOf(moved), stations(1).size, 1),
            listOf(map.markers.filter { it.`object` == null }.map { it.position }, stationMarkers(map).size, map.circles.size))
        // closing the app lets go of the map and the compass
        mainScreen.pause().stop().destroy()
        assertEquals(emptyList<Any>(), compass.listeners)
    }

    @Test fun nearStationsClusterWhenZoomedOutAndATapOnTheClusterZoomsIn() {
        val (_, f) = centreTab()
        val map = f.mMapView.map
        // At zoom 10 the six stations merge into clusters of 4 and 2.
        map.moveCamera(CameraUpdateFactory.zoomTo(10f))
        val clusters = stationMarkers(map).map { it.`object` as List<*> }
        assertEquals(listOf(4, 2), clusters.map { it.size }.sortedDescending())
        val four = stationMarkers(map).first { (it.`object` as List<*>).size == 4 }
        map.clickMarker(four)
        // A cluster tap centres the map on the cluster's first item and returns to zoom 14. There
        // all 6 stations show singly and no detail panel opens.
        assertEquals(((four.`object` as List<*>)[0] as ClusterItem).position, map.cameraPosition.target)
        assertEquals(14f, map.cameraPosition.zoom)
        assertEquals(6, stationMarkers(map).size)
        assertEquals(View.GONE, f.mLlStationDetail.visibility)
    }

    @Test fun theToolboxStationMapShowsTheTappedStationAndRoutesToItInTheNaviPage() {
        val compass = compass()
        // Uses started rather than centreTab, so mainScreen is not set in this test.
        val main: MainActivity = started(logIn())
        main.tab_layout.getChildAt(1).performClick()
        // Child 1 is the toolbox tab. Its app grid fills in only after loading, and the tile is
        // clicked through the parent of its label.
        waitUntil { main.rvApp?.withText("换电站查询") != null }
        (main.rvApp.withText("换电站查询")!!.parent as View).performClick()
        val screen = controlled<ChangeOfElectricityActivity>(main)
        val a = screen.get()
        assertEquals("换电站查询", a.mTvTitle.text.toString())
        a.mTvQrcode.performClick()
        // Reading nextStartedActivity removes the QR screen's intent, so later reads see only what
        // starts afterwards.
        assertEquals(ReplaceQrcodeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val map = a.mMapView.map
        // Expects one marker per model-1 station plus one for the device.
        waitUntil { map.markers.size == stations(1).size + 1 }
        val mogan = LatLng(30.296, 120.156)
        map.clickMarker(map.markers.first { it.position == mogan })
        val shown = shownTexts(a.mLlStationDetail)
        assertNameAndDistance(shown[0], "拱墅莫干山路换电站", mogan)
        assertEquals(listOf("暂无库存", "杭州市拱墅区莫干山路300号", "营业时间：08:00-20:00", "联系电话：0571-55510003",
            "排队数量：0人（以站内实际情况为准）", "电池库存：无 （以站内实际情况为准）", "导航"), shown.drop(1))
        // On this screen the navigation button goes straight to the navigation page with a toast.
        // lastParams holds what was passed to that page.
        a.tvNavi.performClick()
        assertEquals("开始启动导航。。。", ShadowToast.getTextOfLatestToast())
        val p = AmapNaviPage.getInstance().lastParams
        assertEquals(listOf(here, mogan, "杭州市拱墅区莫干山路300号", AmapNaviType.DRIVER), listOf(p.start.coordinate, p.end.coordinate, p.end.name, p.naviType))
        // after a pause the stations, circle and marker are drawn once at the new fix, and the compass turns the marker
        val before = map.markers.toList()
        screen.pauseAndResumeAt("${moved.latitude},${moved.longitude}")
        waitUntil { map.markers.any { it !in before } }
        // The own-location marker is the only one titled LOCATION_MARKER_FLAG. single fails if a
        // redraw left two of them.
        val me = map.markers.single { it.title == a.LOCATION_MARKER_FLAG }
        assertEquals(listOf(stations(1).size + 1, 1, moved), listOf(map.markers.size, map.circles.size, me.position))
        // The sensor event reads 90°, and the marker's rotateAngle must follow it to within 0.01.
        compass.turnAQuarter()
        assertEquals(90f, me.rotateAngle, 0.01f)
        // a failed fix leaves the route starting at the last good one
        screen.pauseAndResumeAt("no fix")
        map.clickMarker(map.markers.first { it.position == mogan })
        a.tvNavi.performClick()
        assertEquals(moved, AmapNaviPage.getInstance().lastParams.start.coordinate)
    }

    @Test fun theCentreTabHandsTheRouteToTheChosenMapApp() {
        val (_, f) = centreTab()
        val map = f.mMapView.map
        map.clickMarker(stationMarkers(map).first { it.position == wenSan })
        // On the centre tab the navigation button opens a popup for choosing a map app.
        f.tvNavi.performClick()
        popup().contentView.withText("百度地图")!!.performClick()
        // No map app is installed yet, so picking this one only shows a toast.
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast())
        // The failed fix here must leave the route starting at the login fix, as the query
        // parameters below show.
        mainScreen.pauseAndResumeAt("no fix")
        // Registers a package that handles amapuri links, so the app can hand the route to it.
        installed("com.autonavi.minimap", "amapuri")
        f.tvNavi.performClick()
        popup().contentView.withText("高德地图")!!.performClick()
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "com.autonavi.minimap"), listOf(sent.action, sent.`package`))
        // The start is the fix and address from locate(), and the end is the tapped station's
        // position and address, each sent as a query parameter.
        assertEquals(listOf("30.2741", "120.1551", "杭州市西湖区天目山路", "30.2785", "120.1402", "杭州市西湖区文三路100号"),
            listOf("slat", "slon", "sname", "dlat", "dlon", "dname").map { sent.data!!.getQueryParameter(it) })
    }

    @Test fun theSearchListsStationsByDistanceAndNavigatesFromItsRows() {
        val (main, f) = centreTab()
        f.mTvStationSearch.performClick()
        val s = started<StationSearchActivity>(main)
        // The expected order is the model-1 stations sorted by their distance from here.
        val byDistance = stations(1).sortedBy { metres(here, LatLng(it["latitude"].asDouble, it["longitude"].asDouble)) }
        // A row's first text is its name followed by a distance in brackets, and cutting at '('
        // leaves the station name.
        val names = { (0 until s.rvStation.childCount).map { shownTexts(s.rvStation.getChildAt(it))[0].substringBefore('(') } }
        assertEquals(byDistance.map { it["stationName"].asString }, names())
        s.mSearchView.requestFocus()
        s.mSearchView.setText("江南")
        // Typing part of one station's name narrows the list to that one row.
        waitUntil { s.rvStation.childCount == 1 }
        assertEquals(listOf("滨江江南大道换电站"), names())
        // Each row's llNavi routes to its own station through the navigation page.
        s.rvStation.getChildAt(0).findViewById<View>(R.id.llNavi).performClick()
        assertEquals("开始启动导航。。。", ShadowToast.getTextOfLatestToast())
        assertEquals(LatLng(30.2084, 120.2105), AmapNaviPage.getInstance().lastParams.end.coordinate)
        // Clearing the text brings back every row. Here the first row's navigation offers the
        // map-app popup instead.
        s.mSearchView.setText("")
        waitUntil { s.rvStation.childCount == byDistance.size }
        s.rvStation.getChildAt(0).findViewById<View>(R.id.llNavi).performClick()
        assertTrue(popup().isShowing && popup().contentView.withText("高德地图") != null)
    }

    /**
     * A short screen makes the list scroll so rows get rebound, which is where the visibility of
     * each row's stock is checked.
     */
    @Config(qualifiers = "w360dp-h480dp")
    @Test fun aScrolledSearchListShowsTheStockOfEachStationThatSharesIt() {
        val (main, f) = centreTab()
        f.mTvStationSearch.performClick()
        val s = started<StationSearchActivity>(main)
        // A station's showQueuesInfo flag decides whether its row shows the stock count.
        val shares = stations(1).associate { it["stationName"].asString to it["showQueuesInfo"].asBoolean }
        // Scrolling to the bottom and back to the top checks rows bound in both directions.
        for (dy in listOf(10_000, -10_000)) {
            s.rvStation.scrollBy(0, dy)
            val rows = (0 until s.rvStation.childCount).map { s.rvStation.getChildAt(it) }
            assertEquals(rows.map { shares[shownTexts(it)[0].substringBefore('(')] },
                rows.map { it.findViewById<View>(R.id.tvBatteryCount).visibility == View.VISIBLE })
        }
    }

    @Test fun withoutStationsTheSearchSaysSo() {
        // Set before login, so the stations never load.
        System.setProperty("rbdriver.location", "no fix")
        val (main, f) = centreTab(loaded = false)
        // Empties the queue of started intents, so the assertNull below sees only what the search
        // tap starts.
        while (shadowOf(main).nextStartedActivity != null) continue
        f.mTvStationSearch.performClick()
        assertEquals("未获得换电站数据，请确保网络通畅，并切换页面重新获取", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** Opens the QR screen from the centre tab, checks its header and reads the code it draws. */
    private fun qr(main: MainActivity, f: ReplaceBatteryFragment, driverId: Int, plate: String): String {
        f.mTvQrcode.performClick()
        val a = started<ReplaceQrcodeActivity>(main)
        // The code is drawn only after its answer arrives, so the test waits for a drawable.
        waitUntil { a.ivQrCode.drawable != null }
        val b = (a.ivQrCode.drawable as BitmapDrawable).bitmap
        // getPixels fills ARGB ints row by row, which is the layout RGBLuminanceSource expects.
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        assertEquals(listOf(backend.driver(driverId)["realName"].asString, "车牌号:$plate"), shownTexts(a.ivQrCode.parent as View).take(2))
        // Converts 300dp to pixels. Under xhdpi, 320 dpi, this gives 300 × 320 / 160 = 600, so the
        // bitmap must be 600 × 600.
        val side = 300 * a.resources.displayMetrics.densityDpi / 160
        assertEquals(listOf(side, side), listOf(b.width, b.height))
        // ZXing decodes the drawn bitmap and throws if no readable code is found.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px)))).text
    }

    /**
     * Asks the server directly and returns the data field of its JSON answer.
     */
    private fun answer(path: String) = JsonParser().parse(URL(backend.server.url() + "/api/app/" + path).readText()).asJsonObject["data"]

    /**
     * xhdpi makes the pixel size of the code differ from its dp size.
     */
    @Config(qualifiers = "+xhdpi")
    @Test fun theSwapQrCodeDrawsTheBackendsCode() {
        val (main, f) = centreTab()
        // Around the first city's fix, the drawn code is exactly the server's QRCodeUrl for driver
        // 101.
        assertEquals(answer("battery/QRCode?driverId=101").asJsonObject["QRCodeUrl"].asString, qr(main, f, 101, "浙A12345"))
    }

    @Test fun inGuangzhouTheDetailCountsTheBatteriesAndTheQrCodeCarriesThePosition() {
        // Set before login, so the map and the QR code use this fix.
        System.setProperty("rbdriver.location", "23.1291,113.2644")
        val (main, f) = centreTab("10001", "123456", "粤A")
        f.mMapView.map.clickMarker(stationMarkers(f.mMapView.map).first { it.position == LatLng(23.138, 113.3245) })
        // Here the detail shows station 6's batteryCount number in the stock line.
        assertEquals("电池库存：${stations(1).first { it["stationId"].asInt == 6 }["batteryCount"]} （以站内实际情况为准）", f.tvBatteryCount.text.toString())
        // Here the code is the server's URL with &latitude&longitude of the fix appended.
        assertEquals(answer("battery/QRCode?driverId=201").asJsonObject["QRCodeUrl"].asString + "&23.1291&113.2644", qr(main, f, 201, "粤A10001"))
    }

    // ---- swap records, complaints, customer service

    private fun records(plate: String = "12345", prefix: String = "浙A"): StationRecordActivity {
        // The records screen does not need the map's markers, so the helper skips waiting for
        // them.
        val (main, f) = centreTab(plate, "123456", prefix, loaded = false)
        f.mTvStationRecord.performClick()
        val r = started<StationRecordActivity>(main)
        // The adapter is set once the first answer arrives.
        waitUntil { r.rlRecords.adapter != null }
        return r
    }

    private fun pickRange(r: StationRecordActivity, vararg days: LocalDate) {
        r.ivCalendar.performClick()
        val pop = popup().contentView
        // The calendar popup opens on the current month. The loops page back or forward to each
        // day's month and keep shown in step with the clicks.
        var shown = YearMonth.now()
        for (d in days) {
            while (shown > YearMonth.from(d)) { pop.ivPre.performClick(); shown = shown.minusMonths(1) }
            while (shown < YearMonth.from(d)) { pop.ivNext.performClick(); shown = shown.plusMonths(1) }
            // Day cells are found by a Calendar tag equal to one built from the date, with month
            // set to monthValue.
            pop.findViewWithTag<View>(Calendar().apply { year = d.year; month = d.monthValue; day = d.dayOfMonth }).performClick()
        }
        pop.mTvOk.performClick()
    }

    /**
     * Keeps the driver's records from the start of from to the end of to, newest first. The cdate
     * values compare as text, so for to = day D everything before D+1 is kept, including late
     * times on D.
     */
    private fun replaces(driver: Int, from: LocalDate, to: LocalDate) = backend.list("replaces")
        .filter { it["driverId"].asInt == driver && it["cdate"].asString >= "$from" && it["cdate"].asString < "${to.plusDays(1)}" }
        .sortedByDescending { it["cdate"].asString }

    /**
     * Each record row as the texts it shows.
     */
    private fun rows(r: StationRecordActivity) = (0 until r.rlRecords.childCount).map { shownTexts(r.rlRecords.getChildAt(it)) }

    @Test fun swapRecordsOfAChosenRangeLoadMoreAndOpenTheirDetail() {
        val r = records()
        // The header text must match exactly, trailing space included.
        assertEquals("车牌号 浙A12345    姓名  ${backend.driver(101)["realName"].asString} ", r.tvUserInfo.text.toString())
        val from = LocalDate.now().minusDays(12)
        pickRange(r, from, LocalDate.now())
        assertEquals("$from 至 ${LocalDate.now()}", r.tvDate.text.toString())
        val expected = replaces(101, from, LocalDate.now())
        // The first page shows only the 10 newest rows; autoLoadMore then fetches the rest.
        waitUntil { rows(r).map { it[1] } == expected.take(10).map { it["cdate"].asString } }
        (r.refreshLayout as SmartRefreshLayout).autoLoadMore()
        waitUntil { rows(r).map { it[1] } == expected.map { it["cdate"].asString } }
        // The totals sum feeMileage and realMileage over every record in the range.
        assertEquals(listOf("feeMileage", "realMileage").map { k -> "${expected.sumOf { it[k].asInt }}公里" },
            listOf(r.tvTotalMileage.text.toString(), r.tvTotalRealMileage.text.toString()))
        val first = expected[0]
        // A row shows the station, the time, the real mileage and the complaint label.
        assertEquals(listOf("西湖文三路换电站", first["cdate"].asString, "${first["realMileage"]}公里", "换电投诉"), rows(r)[0])
        r.rlRecords.getChildAt(0).performClick()
        val shown = shownTexts(started<ReplaceDetailActivity>(r).window.decorView)
        // The detail screen must include the name, the time and the three mileage and fee fields;
        // the shown texts appear in the failure message.
        assertTrue(shown.toString(), shown.containsAll(listOf("换电详情", "西湖文三路换电站", first["cdate"].asString) +
            listOf("realMileage", "feeMileage", "giftFee").map { "${first[it]}" }))
        assertTrue(shown.any { it.startsWith("￥") })
    }

    @Test fun aOneDayRangeEndsAtTheNextMidnightAndOkWithoutAPickChangesNothing() {
        val r = records()
        val day = LocalDate.now().minusDays(1)
        // The first two picks form a range, and the third starts a new one alone, which ends up as
        // a one-day range.
        pickRange(r, day.minusDays(3), day.minusDays(2), day) // a range, then a new start alone
        assertEquals("$day 至 $day", r.tvDate.text.toString())
        // A range of day D alone runs to the next midnight, like replaces(day, day).
        waitUntil { rows(r).map { it[1] } == replaces(101, day, day).map { it["cdate"].asString } }
        r.ivCalendar.performClick()
        // Pressing OK with no new pick must keep the range as it was.
        popup().contentView.mTvOk.performClick()
        assertEquals("$day 至 $day", r.tvDate.text.toString())
    }

    @Test fun inOtherCitiesRecordsShowTheFeeMileageAndTheMonthsTotal() {
        val r = records("10001", "粤A")
        // The expected month total sums realMileage over driver 201's records of the current
        // month.
        val month = backend.list("replaces")
            .filter { it["driverId"].asInt == 201 && it["cdate"].asString.startsWith("${YearMonth.now()}") }.sumOf { it["realMileage"].asInt }
        waitUntil { r.tvTotalMileage.text.toString() == "$month 公里" }
        assertEquals("当月累计", r.tvTotalMileageKey.text.toString())
        // In this city the real and difference mileage rows are hidden.
        assertEquals(listOf(View.GONE, View.GONE), listOf(r.rlRealMileage.visibility, r.rlDiffMileage.visibility))
        pickRange(r, LocalDate.now().minusDays(3), LocalDate.now())
        // Exactly one record of driver 201 falls in the last three days.
        val x = replaces(201, LocalDate.now().minusDays(3), LocalDate.now()).single()
        waitUntil { rows(r).size == 1 }
        // In this city the row's mileage column shows feeMileage.
        assertEquals("${x["feeMileage"]}公里", rows(r)[0][2])
    }

    /**
     * Writes a 64×48 JPEG with a filled square into the public pictures folder, where the picker
     * lists it by name.
     */
    private fun image(name: String) = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name).also {
        it.parentFile!!.mkdirs()
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply { createGraphics().fillRect(8, 8, 20, 20) }, "jpg", it)
    }

    /** Adds the photo through the complaint's add tile and the picker. */
    private fun addPhoto(c: CompalinActivity, name: String) {
        // The first photo goes through the empty-state tile. Later photos go through the grid's
        // last cell, which is the add tile.
        if (c.rlImageSelect.visibility == View.VISIBLE) c.rlImageSelect.performClick()
        else c.rvImageSelect.getChildAt(c.rvImageSelect.childCount - 1).findViewById<View>(R.id.iv).performClick()
        // The picker is started for a result, and its intent is built into a real picker screen.
        val sent = shadowOf(c).nextStartedActivityForResult
        val grid = Robolectric.buildActivity(ImageGridActivity::class.java, sent.intent).setup().get()
        (grid.window.decorView.withText(name)!!.parent as View).performClick()
        // Returns the picker's result to the complaint screen as the system would.
        shadowOf(c).receiveResult(sent.intent, shadowOf(grid).resultCode, shadowOf(grid).resultIntent)
        // Waits until every adapter item is bound to a child view.
        waitUntil { c.rvImageSelect.childCount == c.rvImageSelect.adapter?.itemCount }
    }

    /** Opens the complaint of the newest record that can take one; returns it with its record. */
    private fun complaint(): Pair<CompalinActivity, JsonObject> {
        val r = records()
        pickRange(r, LocalDate.now().minusDays(12), LocalDate.now())
        // Twelve days of records fill the first page of 10 rows.
        waitUntil { rows(r).size == 10 }
        // The first row that still offers a complaint; rows that cannot take one show other text.
        val i = rows(r).indexOfFirst { it.last() == "换电投诉" }
        r.rlRecords.getChildAt(i).findViewById<View>(R.id.rtvComplain).performClick()
        // Row i matches index i of replaces, because both are newest first and i lies within the
        // first page.
        return started<CompalinActivity>(r) to replaces(101, LocalDate.now().minusDays(12), LocalDate.now())[i]
    }

    @Test fun aComplaintWithPhotosIsUploadedStoredAndLeadsBackToTheRecords() {
        image("a.jpg"); image("b.jpg")
        val (c, x) = complaint()
        val order = x["orderId"].asString
        assertTrue(shownTexts(c.window.decorView).containsAll(listOf("订单号:  $order", "换电公里数：${x["feeMileage"]}公里")))
        c.etContent.setText("换电等待太久")
        // The counter counts characters: six of the 150 allowed.
        assertEquals("6/150", c.tvNumLimit.text.toString())
        for (name in listOf("a.jpg", "b.jpg")) addPhoto(c, name)
        // Two photos plus the add tile make 3 cells.
        assertEquals(3, c.rvImageSelect.childCount)
        c.tvRight.performClick()
        // The upload and the complaint are sent off the main thread, so the test waits for the
        // store.
        waitUntil { backend.server.store().getAsJsonArray("complaints").size() == 1 }
        val stored = backend.server.store().getAsJsonArray("complaints")[0].asJsonObject
        val uploads = backend.list("uploads").filter { it["tag"].asString == "complain:$order" }
        assertEquals(listOf("101", backend.driver(101)["realName"].asString, order, "换电等待太久"),
            listOf("driverId", "driverName", "orderId", "complainContent").map { stored[it].asString })
        // The stored photo paths are the upload URLs in upload order.
        assertEquals(uploads.map { it["url"].asString }, stored["complainPhotoPathList"].asJsonArray.map { it.asString })
        assertEquals(listOf("a.jpg", "b.jpg"), uploads.map { it["name"].asString })
        // Each uploaded file must still decode as an image.
        assertTrue(uploads.all { ImageIO.read(ByteArrayInputStream(backend.server.file(URL(it["url"].asString).path))) != null })
        val done = started<ComplainResultActivity>(c)
        assertEquals(View.GONE, done.tv_back.visibility)
        done.rtvBackToRecord.performClick()
        val back = shadowOf(done).nextStartedActivity
        // Returning to the records must use exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        assertEquals(listOf(StationRecordActivity::class.java.name, Intent.FLAG_ACTIVITY_CLEAR_TOP), listOf(back.component!!.className, back.flags))
    }

    @Test fun afterDeletingAPhotoATapOnAnotherOpensNoPicker() {
        val names = (1..6).map { "p$it.jpg" }.onEach { image(it) }
        val (c, _) = complaint()
        names.forEach { addPhoto(c, it) }
        // Deletes the first photo, which leaves 5 photos plus the add tile.
        c.rvImageSelect.getChildAt(0).findViewById<View>(R.id.ivDel).performClick()
        waitUntil { c.rvImageSelect.childCount == names.size }
        // Taps each remaining photo. None of these taps may start the picker.
        for (i in 0 until names.size - 1) c.rvImageSelect.getChildAt(i).findViewById<View>(R.id.iv).performClick()
        // Empties every intent started for a result, so the filter sees all of them.
        val started = generateSequence { shadowOf(c).nextStartedActivityForResult }.map { it.intent.component?.className }
        assertEquals(emptyList<String>(), started.filter { it == ImageGridActivity::class.java.name }.toList())
    }

    @Test fun withoutTheServerAComplaintWithOrWithoutAPhotoSaysTheNetworkFailed() {
        image("a.jpg")
        val (c, _) = complaint()
        // Stopping the server makes both sends fail.
        backend.server.stop()
        c.etContent.setText("换电等待太久")
        // Clears earlier toasts, so each wait sees only the toast from this send.
        ShadowToast.reset()
        c.tvRight.performClick() // without a photo the complaint is sent at once
        waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接异常，请稍后重试" }
        addPhoto(c, "a.jpg")
        ShadowToast.reset()
        c.tvRight.performClick() // with one its upload goes first
        waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接异常，请稍后重试" }
        assertEquals(0, backend.server.store().getAsJsonArray("complaints").size())
    }

    @Test fun aComplaintNeedsTextOfAtMost150Characters() {
        val (c, _) = complaint()
        // Empty text is refused with a toast.
        c.tvRight.performClick()
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast())
        c.etContent.setText("慢".repeat(150))
        c.etContent.setSelection(150)
        // Inserting a 151st character at the end is refused, and the counter stays at 150/150.
        c.etContent.text.insert(150, "了")
        assertEquals("150/150", c.tvNumLimit.text.toString())
        assertEquals("慢".repeat(150), c.etContent.text.toString())
        // Neither attempt stores a complaint.
        assertEquals(0, backend.server.store().getAsJsonArray("complaints").size())
    }

    @Test fun customerServiceIsCalledAfterConfirming() {
        val r = records()
        r.tvRight.performClick()
        val content = confirm(r)
        // The confirmation dialog shows the number with its dashes.
        assertEquals("400-555-0100", content.text.toString())
        content.rootView.findViewById<TextView>(R.id.tv_call).performClick()
        val call = shadowOf(app).nextStartedActivity
        // The call uses ACTION_CALL with the dashes stripped from the number.
        assertEquals(listOf(Intent.ACTION_CALL, "tel:4005550100"), listOf(call.action, call.dataString))
    }
}
