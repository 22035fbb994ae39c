/*
 * These Robolectric tests cover the home tab and the pages it opens, each against the server held
 * by the Backend rule. A test first edits that server's JSON store through rows, add and
 * removeAll. It then calls the same endpoints itself through answer and figures to get the
 * expected values. Finally it compares those values with what the views show once home() has
 * logged in and waited for the first load. After a store change, refresh replays the load.
 * nextStarted reads the recorded intents, so a web or message page can be built from them. idle
 * moves time forward on the main looper.
 */
package com.talvalin.rbdriver

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talvalin.rbdriver.MVP.model.bean.HomeBean
import com.talvalin.rbdriver.MVP.model.bean.HomeData
import com.talvalin.rbdriver.MVP.model.bean.HomeOrderRankBean
import com.talvalin.rbdriver.MVP.model.bean.IllegalCount
import com.talvalin.rbdriver.MVP.model.bean.IllegalCountData
import com.talvalin.rbdriver.MVP.model.bean.New
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.ui.home.HomeFragment
import com.talvalin.rbdriver.ui.home.news.MessageCenterActivity
import com.talvalin.rbdriver.ui.home.news.RBNewsActivity
import com.talvalin.rbdriver.views.CircleProgressBar
import com.talvalin.rbdriver.views.xmarqueeView.XMarqueeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val backend = Backend()
    private lateinit var home: HomeFragment
    /**
     * Read on each use, so it follows whatever home() last assigned; reading it before any
     * assignment throws, because home is lateinit.
     */
    private val page get() = home.view
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * ISO yyyy-MM-dd form, the same form as the dates the tests write into the store and later
     * expect in tvDate.
     */
    private val today get() = LocalDate.now().toString()

    // ---- helpers: the stand-in's store and answers, the home tab, what the screen shows ----

    private fun rows(name: String) = backend.server.store().getAsJsonArray(name)
    /**
     * Each pair becomes a field of a new JSON object appended to the named array.
     */
    private fun add(name: String, vararg kv: Pair<String, Any>) = rows(name).add(Gson().toJsonTree(mapOf(*kv)))
    private fun removeAll(name: String, cond: (com.google.gson.JsonObject) -> Boolean) {
        val a = rows(name)
        // Walks backwards so that removing an element doesn't shift the ones still to be checked.
        for (i in a.size() - 1 downTo 0) if (cond(a[i].asJsonObject)) a.remove(i)
    }
    /**
     * Reads the server over HTTP outside the app, so the expected values come from the same
     * answers the app receives.
     */
    private fun <T> answer(path: String, type: Class<T>): T = Gson().fromJson(URL("${backend.server.url()}/api/app/$path").readText(), type)
    /**
     * The defaults are driver 101 and model 1, the ids that the default-login tests add rows for.
     */
    private fun figures(driverId: Int = 101, model: Int = 1): HomeData = answer("home/info?driverId=$driverId&carModelId=$model", HomeBean::class.java).data
    /**
     * Runs the main-looper tasks due within ms of simulated time, which drives posted work such as
     * animations and the marquee flips.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Logs in (before runs between login and the main screen) and returns the home tab once its figures and ranks came and its counters ran. */
    private fun home(plate: String = "浙A12345", password: String = "123456", before: () -> Unit = {}): View {
        // The plate is split into its first two characters, picked as the spinner prefix, and the
        // rest, typed as the number.
        val login = logIn(plate.drop(2), password, plate.take(2))
        before()
        home = started<MainActivity>(login).supportFragmentManager.findFragmentByTag("home") as HomeFragment
        // Waits for the rank date plus either the reward line or any toast, so a failed figures
        // answer doesn't leave the wait hanging.
        waitUntil { text(R.id.tvDate).isNotEmpty() && (text(R.id.tvNextFee).isNotEmpty() || ShadowToast.shownToastCount() > 0) }
        // Idles further so that animated figures settle on their final texts before the assertions
        // read them.
        idle(3100)
        return page
    }

    /**
     * Defaults to the home page; pass another root to read the views of a started activity.
     */
    private fun text(id: Int, root: View = page) = root.findViewById<TextView>(id).text.toString()
    private fun refresh() = page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    private fun loadMore(layout: SmartRefreshLayout) {
        // The assertion confirms that a load actually started before the test waits for it to
        // finish.
        assertTrue(layout.autoLoadMore())
        // Idles inside the condition so that posted load work can run between checks.
        waitUntil { idle(100); !layout.isLoading }
    }

    /** Progress (0..100) and start colour of a ring. */
    private fun ring(id: Int): Pair<Int, Int> = page.findViewById<CircleProgressBar>(id).let { v ->
        listOf("mProgress", "mStartColor").map { CircleProgressBar::class.java.getDeclaredField(it).apply { isAccessible = true }.getInt(v) }
            .let { it[0] to it[1] }
    }
    private val red = Color.parseColor("#FF5E45")
    private val green = Color.parseColor("#00EDB2")
    /**
     * Gives count's share of count plus the distance left, truncated: a count of 30 and a diff of
     * 70 give 30.
     */
    private fun percent(count: String, diff: String) = (100 * count.toFloat() / (count.toFloat() + diff.toFloat())).toInt()
    /** A figure as the counter ends on it: whole numbers plain, others with two decimals. */
    private fun counted(s: String) = s.toFloat().let { if (it == it.toInt().toFloat()) it.toInt().toString() else String.format(Locale.US, "%.2f", it) }

    /** The next activity started (from any screen) whose intent matches. */
    private fun nextStarted(match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        // Drains the started intents in order; non-matching intents are consumed too, so a later
        // call can no longer find them.
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(match)?.also { found = it } != null }
        return found!!
    }
    /**
     * Matches on the component's class name, so an intent without a component never matches.
     */
    private fun to(cls: Class<*>): (Intent) -> Boolean = { it.component?.className == cls.name }
    private fun messageCentre(): MessageCenterActivity {
        page.findViewById<View>(R.id.vMsgArea).performClick()
        // The click only records the intent, so the activity is built from that intent here.
        return Robolectric.buildActivity(MessageCenterActivity::class.java, nextStarted(to(MessageCenterActivity::class.java))).setup().get()
    }
    private fun web(intent: Intent) = Robolectric.buildActivity(CommonWebViewActivity::class.java, intent).setup().get()
    /**
     * Searches depth-first and returns the first TextView whose whole text equals s.
     */
    private fun findText(root: View, s: String): View? = when {
        root is TextView && root.text.toString() == s -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), s) }.firstOrNull()
        else -> null
    }
    /** The leaderboard page the pager holds at position i. */
    private fun board(i: Int) = home.childFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$i")?.let { runCatching { it.view }.getOrNull() }
    /**
     * Each row shows three texts, so the first rows*3 texts cover the first rows.
     */
    private fun shownRank(i: Int, rows: Int = 2) = board(i)?.let { shownTexts(it).take(rows * 3) }
    private fun rankRows(i: Int) = board(i)!!.findViewById<RecyclerView>(R.id.rv_billboard).adapter!!.itemCount

    // ---- J7 dashboard ----

    @Test fun dashboardShowsTheDriversTierAndRewardAndPullToRefreshReloadsIt() {
        home()
        var f = figures()
        assertEquals("浙A12345", text(R.id.tvLiscense))
        assertEquals(counted(f.totalMileage), text(R.id.rnTvMileage))
        assertEquals(f.nowLevelFee + "元", text(R.id.tvLevel))
        assertEquals("距离下档（${f.nextLevelFee}元/公里）\n还需行驶${f.nextLevelDiffMileage}公里", text(R.id.tvNextLevelLease))
        // The expected ring pairs the truncated mileage share with red when mileageProgress starts
        // with "1/" and with green otherwise.
        assertEquals(percent(f.totalMileage, f.nextLevelDiffMileage) to (if (f.mileageProgress.startsWith("1/")) red else green), ring(R.id.cp))
        assertEquals(counted(f.totalFee), text(R.id.rnTvSteam))
        assertEquals(if (f.orderProgress.startsWith("1/")) "未达标" else f.nowLevelRewardFee + "元", text(R.id.tvArriveStatus))
        assertEquals("距离下档奖励(${f.nextLevelRewardFee}元)\n还需${f.nextLevelDiffOrder}元", text(R.id.tvNextFee))
        assertEquals(percent(f.totalFee, f.nextLevelDiffOrder), ring(R.id.cp1).first)

        // A long run and a big day today reach the top tiers; pulling down shows them.
        add("replaces", "id" to 99, "driverId" to 101, "cdate" to "$today 06:00:00", "realMileage" to 1500)
        add("orders", "driverId" to 101, "date" to today, "count" to 50, "fee" to 3000)
        // The wait below keys on the top-tier reward text, which appears only after the new
        // figures arrive; the idle then lets the counters settle.
        refresh()
        waitUntil { text(R.id.tvNextFee) == "已达到最高奖励 请继续保持哦！" }
        idle(3100)
        f = figures()
        assertEquals(counted(f.totalMileage), text(R.id.rnTvMileage))
        assertEquals("0.8元/KM", text(R.id.tvLevel))
        assertEquals("已达到最低价格 请继续保持哦！", text(R.id.tvNextLevelLease))
        assertEquals(100 to green, ring(R.id.cp))
        assertEquals(counted(f.totalFee), text(R.id.rnTvSteam))
        assertEquals("300元", text(R.id.tvArriveStatus))
        assertEquals(100 to green, ring(R.id.cp1))
    }

    @Test fun aModelWithoutMileageBillingShowsFreePowerAndASingleRewardTierShowsTheTurnover() {
        // Changed before login, so the very first load already sees a single reward tier for city
        // hz.
        backend.server.store().getAsJsonObject("rewardTiers").add("hz", Gson().toJsonTree(listOf(mapOf("from" to 0, "reward" to "20"))))
        // Logs in as the driver whose figures are fetched below as driver 103 with model 2.
        home("浙A34567", "111111")
        assertEquals("免电费", text(R.id.rnTvMileage))
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvLevel).visibility)
        assertEquals("当前车型为比亚迪e5免电费", text(R.id.tvNextLevelLease))
        assertEquals(100 to green, ring(R.id.cp))
        assertEquals("20元", text(R.id.tvArriveStatus))
        assertEquals("当前流水为20元", text(R.id.tvNextFee))
        assertEquals(counted(figures(103, 2).totalFee), text(R.id.rnTvSteam))
    }

    @Test fun aFailedDashboardAnswerShowsTheServersMessage() {
        // Removing model 1 between login and the main screen makes the first figures answer fail
        // with the server's message.
        home { removeAll("carModels") { it["carModelId"].asInt == 1 } }
        waitUntil { ShadowToast.showedToast("车型不存在") }
        assertEquals("", text(R.id.tvNextFee))
        // No news reached the marquee, so it has no children.
        assertEquals(0, page.findViewById<XMarqueeView>(R.id.xmqv).childCount)
    }

    @Test fun withoutTheServerHomeOpensEmptyAndSaysSoInsteadOfCrashing() {
        val login = logIn()
        // Stopping the server after login means that only the home requests meet a closed port.
        backend.server.stop()
        assertEquals(emptyList<Throwable>(), crashes { home = started<MainActivity>(login).supportFragmentManager.findFragmentByTag("home") as HomeFragment })
        assertEquals("网络连接异常，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertEquals("", text(R.id.tvNextFee))
    }

    // ---- J8 news ticker ----

    @Test fun newsTickerTurnsThroughTheNewsAndOpensTheOneShown() {
        home()
        val ticker = page.findViewById<XMarqueeView>(R.id.xmqv)
        fun shown() = (0 until ticker.childCount).map { (ticker.getChildAt(it) as TextView).text.toString() }
        fun lines(news: List<New>) = news.map { " ${it.newsLabel}  ${it.newsTitle}" }
        assertEquals(lines(figures().news), shown())
        // A news item added later reaches the ticker on the next pull-down.
        add("news", "newsTitle" to "新站开通", "newsUrl" to "u", "newsLabel" to "公告", "sort" to 0, "status" to "10")
        refresh()
        val news = figures().news
        waitUntil { shown() == lines(news) }
        assertEquals(" 公告  新站开通", lines(news)[0])
        // The marquee steps to the next child and wraps at the end: with 4 items, child 3 is
        // followed by child 0.
        val next = (ticker.displayedChild + 1) % news.size
        idle(3000)
        assertEquals(next, ticker.displayedChild)
        ticker.currentView.performClick()
        // Matched by URL, so any other activity started in the meantime is skipped.
        val intent = nextStarted { it.getStringExtra("key_url") == news[next].newsUrl }
        val webPage = web(intent)
        assertEquals(news[next].newsUrl, shadowOf(webPage.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(news[next].newsLabel, text(R.id.mTvTitle, webPage.window.decorView))
    }

    // ---- J9 violation badge ----

    @Test fun violationBadgeShowsTheUndisposedCountAndOpensTheNotificationCentre() {
        home()
        val count = answer("violation/count?driverId=101", IllegalCount::class.java).data
        waitUntil { page.findViewById<View>(R.id.tvMsg).visibility == View.VISIBLE }
        assertEquals("${count.undisposed}", text(R.id.tvMsg))
        // The app keeps the count as JSON under "illegalCount" in the "rbdriver" preferences, and
        // it is parsed back before comparing.
        val stored = app.getSharedPreferences("rbdriver", 0).getString("illegalCount", "")
        assertEquals(count, Gson().fromJson(stored, IllegalCountData::class.java))
        val centre = messageCentre()
        assertEquals("通知中心", text(R.id.mTvTitle, centre.window.decorView))
        assertEquals("${count.undisposed}", text(R.id.tvTip, centre.window.decorView))
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.tvTip).visibility)
    }

    @Test fun badgeShowsDotsAbove99AndHidesAtZero() {
        // 100 rows for driver 101 dated today, one more than the largest count the badge still
        // shows as a number.
        repeat(100) { add("violations", "id" to 100 + it, "driverId" to 101, "cdate" to "$today 08:00:00", "processStatus" to 1) }
        home()
        waitUntil { text(R.id.tvMsg) == "..." }
        assertEquals("...", text(R.id.tvTip, messageCentre().window.decorView))
        removeAll("violations") { it["driverId"].asInt == 101 }
        refresh()
        waitUntil { page.findViewById<View>(R.id.tvMsg).visibility == View.GONE }
        // The centre hides its tip as INVISIBLE, while the home badge uses GONE.
        assertEquals(View.INVISIBLE, messageCentre().findViewById<View>(R.id.tvTip).visibility)
    }

    // ---- J10 activity popup ----

    @Test fun theRunningActivityOpensAsAPopupPage() {
        home()
        // The expected page is the first stored activity's url with "?isAndroid=1" appended.
        val url = rows("activities")[0].asJsonObject["url"].asString + "?isAndroid=1"
        val intent = nextStarted(to(CommonWebViewActivity::class.java))
        assertEquals(url, intent.getStringExtra("key_url"))
        assertEquals(url, shadowOf(web(intent).findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    // ---- J11 leaderboards ----

    @Test fun leaderboardsTurnByThemselvesAndByTabAndReloadOnPull() {
        home()
        val rank = answer("home/orderRank", HomeOrderRankBean::class.java).data
        assertEquals(rank.date, text(R.id.tvDate))
        val pager = page.findViewById<ViewPager>(R.id.view_pager)
        // The boards turn every 3 s: the day's board comes round by itself.
        val day = rank.dayOrderRank.take(2).flatMap { listOf(it.driverName, it.groupName, "流水${it.orderFee}") }
        // Uses a longer limit because the board has to turn by itself to position 1 with the day's
        // ranks loaded.
        waitUntil(20_000) { pager.currentItem == 1 && shownRank(1) == day }
        findText(page, "总流水榜")!!.performClick()
        assertEquals(0, pager.currentItem)
        waitUntil { shownRank(0) == rank.totalOrderRank.take(2).flatMap { listOf(it.driverName, it.groupName, "流水${it.orderFee}") } }
        assertEquals(rank.totalOrderRank.size, rankRows(0))
        findText(page, "拉新榜")!!.performClick()
        waitUntil { shownRank(2) == rank.recommRewardRank.take(2).flatMap { listOf(it.recommedDriverName, it.groupName, "拉新奖励${it.rewardFee}") } }
        // A tab picked by hand stops the turning.
        val end = System.currentTimeMillis() + 3500
        waitUntil { System.currentTimeMillis() > end }
        assertEquals(2, pager.currentItem)

        // Pulling down loads the new ranks: a big day today, and no invitation rewards at all.
        add("orders", "driverId" to 104, "date" to today, "count" to 90, "fee" to 5000)
        removeAll("recommRewards") { true }
        refresh()
        // A changed tvDate shows that the new ranks have arrived before the board texts are
        // compared.
        waitUntil { text(R.id.tvDate) == today }
        waitUntil { shownRank(0, 1) == listOf("赵敏", "杭州二部", "流水5405") }
        findText(page, "拉新榜")!!.performClick()
        // With no invitation rewards, the board shows only its empty-list text.
        waitUntil { board(2)?.let(::shownTexts) == listOf("暂无排行数据") }
    }

    // ---- J12 rules pages ----

    @Test fun rulesPagesOpenForTheDriversCity() {
        // A 粤A plate belongs to city gz, and that code appears in both rules page URLs.
        home("粤A10001")
        for ((button, name, title) in listOf(Triple(R.id.rtvMileageRule, "mileage_rule", "公里计费规则"), Triple(R.id.rtvRewardRule, "reward_rule", "流水奖励规则"))) {
            page.findViewById<View>(button).performClick()
            val intent = nextStarted { it.getStringExtra("key_title") == title }
            val url = "http://resources.example/app/h5/gz/$name.html"
            assertEquals(url, intent.getStringExtra("key_url"))
            val webPage = web(intent)
            val view = shadowOf(webPage.findViewById<WebView>(R.id.webview))
            assertEquals(url, view.lastLoadedUrl)
            assertEquals(title, text(R.id.mTvTitle, webPage.window.decorView))
            // Confirms that the web view client is a class declared inside CommonWebViewActivity.
            assertEquals(CommonWebViewActivity::class.java, view.webViewClient.javaClass.enclosingClass)
            // The page's own title replaces it once the page reports it.
            view.webChromeClient.onReceivedTitle(webPage.findViewById(R.id.webview), "$title（2024版）")
            assertEquals("$title（2024版）", text(R.id.mTvTitle, webPage.window.decorView))
        }
    }

    // ---- J13 notifications ----

    @Test fun notificationCentreListsTheDriversMessagesAndLoadsMore() {
        // Adds 12 messages for driver 101, each one day older than the previous, starting 20 days
        // back.
        repeat(12) {
            add("messages", "id" to 100 + it, "driverId" to 101, "carModelId" to 0, "title" to "通知$it", "message" to "内容$it",
                "createTime" to "${LocalDate.now().minusDays(20L + it)} 09:00:00")
        }
        home()
        val centre = messageCentre()
        val rv = centre.findViewById<RecyclerView>(R.id.rvMessage)
        // The first page holds 10 items.
        waitUntil { rv.adapter?.itemCount == 10 }
        // Expects the stored message with id 3 at the top, showing its time, title and message in
        // that order.
        val newest = rows("messages").map { it.asJsonObject }.first { it["id"].asInt == 3 }
        assertEquals(listOf("createTime", "title", "message").map { newest[it].asString }, shownTexts(rv).take(3))
        val layout = centre.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        loadMore(layout)
        // One more page brings the total to 15; the later load adds none, so 15 is the end of the
        // list.
        assertEquals(15, rv.adapter!!.itemCount)
        rv.scrollToPosition(14)
        waitUntil { rv.findViewHolderForAdapterPosition(14) != null }
        // Position 14 holds the oldest added message, index 11; drop(1) skips its time text.
        assertEquals(listOf("通知11", "内容11"), shownTexts(rv.findViewHolderForAdapterPosition(14)!!.itemView).drop(1))
        loadMore(layout)
        assertEquals(15, rv.adapter!!.itemCount)
    }

    @Test fun notificationCentreShowsNoMessagesAndAFailedPagesMessage() {
        removeAll("messages") { true }
        home()
        val centre = messageCentre()
        val rv = centre.findViewById<RecyclerView>(R.id.rvMessage)
        waitUntil { shownTexts(rv) == listOf("无消息") }
        // Removing the driver makes the next page request fail with the server's message, while
        // the list keeps its empty state.
        removeAll("drivers") { it["driverId"].asInt == 101 }
        assertTrue(centre.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore())
        waitUntil { ShadowToast.showedToast("司机不存在") }
        assertEquals(listOf("无消息"), shownTexts(rv))
    }

    // ---- J14 news list ----

    @Test fun newsListPagesOnLoadMoreAndOpensTheTappedNews() {
        val news = Robolectric.buildActivity(RBNewsActivity::class.java, Intent(app, RBNewsActivity::class.java)).setup().get()
        // The expected order keeps only rows with status "10", sorted by sort in ascending order.
        val active = rows("news").map { it.asJsonObject }.filter { it["status"].asString == "10" }.sortedBy { it["sort"].asInt }
        val rv = news.findViewById<RecyclerView>(R.id.rvNews)
        waitUntil { rv.adapter?.itemCount == 10 }
        assertEquals("示例快讯", text(R.id.mTvTitle, news.window.decorView))
        assertEquals(active.take(2).flatMap { listOf(it["newsTitle"].asString, it["newsDesc"].asString) }, shownTexts(rv).take(4))
        val layout = news.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        loadMore(layout)
        assertEquals(active.size, rv.adapter!!.itemCount)
        // A further load after the last page leaves the count unchanged.
        loadMore(layout)
        assertEquals(active.size, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = nextStarted(to(CommonWebViewActivity::class.java))
        assertEquals(active[0]["newsUrl"].asString, intent.getStringExtra("key_url"))
        assertEquals(active[0]["newsLabel"].asString, intent.getStringExtra("key_title"))
        assertEquals(active[0]["newsUrl"].asString, shadowOf(web(intent).findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
