/*
 * Tests the team tab of the driver app under Robolectric, against a backend rule that serves test
 * data on a local port; tests also read and edit that data directly through its store and list
 * views. Each test logs in and opens the tab through teamTab. From there it walks into the reward
 * and fee detail screens, the invite QR screen, the squad tree, member search and colleague cards,
 * checking shown texts with small view helpers. The main looper is idled by hand and waitUntil
 * polls for server answers, so every step waits for the answer that fills what it reads or taps
 * next. Calls placed from a card or from search are stored in the recent_contact table, and
 * recentContacts reads them back.
 */
package com.talvalin.rbdriver

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.db.database
import com.talvalin.rbdriver.ui.contact.SelfDetailActivity
import com.talvalin.rbdriver.ui.power.QrcodeActivity
import com.talvalin.rbdriver.ui.team.GroupListActivity
import com.talvalin.rbdriver.ui.team.TeamContactFragment
import com.talvalin.rbdriver.ui.team.managerfee.ManagerFeeDetail2Activity
import com.talvalin.rbdriver.ui.team.reward.RewardDetailActivity
import com.talvalin.rbdriver.views.SelectConfirmDialog
import kotlinx.android.synthetic.main.activity_base.ivRight
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.module_activity_contact_self_detail.*
import kotlinx.android.synthetic.main.module_activity_group_list.*
import kotlinx.android.synthetic.main.module_activity_qrcode.ivQrCode
import kotlinx.android.synthetic.main.module_activity_qrcode.tvName as qrName
import kotlinx.android.synthetic.main.module_activity_reward_detail.*
import kotlinx.android.synthetic.main.module_fragment_team_contact_manager.*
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TeamTest {
    /**
     * Every test gets its own server and data through this rule; tests seed it before logging in
     * or change it mid-test through server.store() and list().
     */
    @get:Rule val backend = Backend()

    /** A new process: no breadcrumb, no database helper bound to an earlier test's Application. */
    @Before fun freshProcess() {
        // App.mNodes is static and holds the squad path that the group screens push and pop, so a
        // path left by an earlier test would show up in the next test's breadcrumb.
        App.mNodes.clear()
        // The receiver is null because the field is static; isAccessible is set so reflection can
        // write the field even if it is not public.
        com.talvalin.rbdriver.db.MySqlHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Logs in, opens the team tab and waits for both of its calls. */
    private fun teamTab(number: String = "12345", password: String = "123456", prefix: String = "浙A"): Pair<MainActivity, TeamContactFragment> {
        // number, password and prefix pick the logged-in driver; the defaults log in driver 101,
        // whose rewards the first test sums.
        val main = started<MainActivity>(logIn(number, password, prefix))
        // The fourth tab (index 3) holds the team fragment, which is added under the tag
        // "discovery".
        main.tab_layout.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val f = main.supportFragmentManager.findFragmentByTag("discovery") as TeamContactFragment
        // Both of the tab's calls must have answered: one fills the team rank list and the other
        // fills the reward total.
        waitUntil { f.mRecylerView.adapter != null && f.tvDriverTotalRecommRewardFee.text.isNotEmpty() }
        // Advancing the paused looper clock by four seconds lets the count-up animations reach
        // their final numbers, so exact totals can be asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) // the count-up animations
        return main to f
    }

    private fun title(a: Activity) = a.findViewById<TextView>(R.id.mTvTitle).text.toString()

    /**
     * Joins every text shown under v with "|", so a whole row or list compares as one string, for
     * example "飞虎队|3375.5元".
     */
    private fun texts(v: View) = shownTexts(v).joinToString("|")

    /**
     * Only the rows the RecyclerView has laid out as children are returned, not every adapter
     * item.
     */
    private fun rows(rv: RecyclerView): List<View> = (0 until rv.childCount).map { rv.getChildAt(it) }

    /**
     * Throws NoSuchElementException when no laid-out row shows text, which fails the test at that
     * step.
     */
    private fun rowWith(rv: RecyclerView, text: String) = rows(rv).first { text in shownTexts(it) }


    /** Opens the year popup, turns the wheel to year and confirms. */
    private fun pickYear(a: Activity, year: Int) {
        a.ivYearSelect.performClick()
        // The year picker is a PopupWindow rather than a dialog, so it is found as the latest
        // popup the application shadow recorded.
        val root = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        // The walk lists each group before its children, so first picks the first match in tree
        // order.
        fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
        (all(root).first { it is NumberPicker } as NumberPicker).value = year
        // Confirming is what applies the wheel's value; the year only changes after this tap.
        all(root).first { it is TextView && it.text == "确定" }.performClick()
    }

    /** Taps 呼叫 on the confirm dialog the activity shows. */
    private fun confirmCall(a: android.support.v4.app.FragmentActivity, number: String) {
        // Idling first lets the dialog fragment transaction commit, so findFragmentByTag can see
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        val d = a.supportFragmentManager.findFragmentByTag("callDialog") as SelectConfirmDialog
        // The dialog must show the number about to be dialled before the call is confirmed.
        assertEquals(number, d.dialog.findViewById<TextView>(R.id.tv_content).text)
        d.dialog.findViewById<View>(R.id.tv_call).performClick()
    }

    /**
     * Reads the app's own database, so the assertion covers what the call flow actually stored
     * rather than what the screen showed.
     */
    private fun recentContacts(): List<String> = App.context.database.use {
        // ORDER BY driverId keeps the result stable; each row becomes "id name", for example "102
        // 李娜", and the sequence ends at the first moveToNext that returns false.
        rawQuery("SELECT driverId, realName FROM recent_contact ORDER BY driverId", null).use { c ->
            generateSequence { if (c.moveToNext()) "${c.getInt(0)} ${c.getString(1)}" else null }.toList()
        }
    }

    /**
     * Decodes the bitmap the screen drew back into its text, so the test checks the invite link
     * the code encoded rather than the image.
     */
    private fun qrText(a: QrcodeActivity): String {
        val bm = (a.ivQrCode.drawable as BitmapDrawable).bitmap
        // getPixels fills the array row by row with stride bm.width, which is the layout
        // RGBLuminanceSource expects for a width-by-height image.
        val px = IntArray(bm.width * bm.height).also { bm.getPixels(it, 0, bm.width, 0, 0, bm.width, bm.height) }
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it; the
        // utf-8 hint tells the reader which character set to decode with.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bm.width, bm.height, px))),
                mapOf(DecodeHintType.CHARACTER_SET to "utf-8")).text
    }

    // J31
    @Test fun teamOverviewShowsMyRewardsFeesAndTheTeamRank() {
        val (_, f) = teamTab()
        // The expected total comes from the seeded data rather than a literal, so reseeding
        // rewards for driver 101 keeps the test right.
        val mine = backend.list("recommRewards").filter { it["driverId"].asInt == 101 }
        // Each reward counts both its own fee and its leader fee.
        val total = mine.sumOf { it["rewardFee"].asDouble + it["leaderRewardFee"].asDouble }
        assertEquals(View.VISIBLE, f.rlHasReward.visibility)
        assertEquals(View.GONE, f.llNoReward.visibility)
        // The screen shows the total as a whole number, so the sum is truncated with toInt before
        // comparing; 550.0 gives "550".
        assertEquals(total.toInt().toString(), f.tvDriverTotalRecommRewardFee.text.toString())
        assertEquals(View.VISIBLE, f.rlHasManagerFee.visibility)
        // With management fees present, neither the no-fee panel nor the team-in-preparation panel
        // may show.
        assertEquals(listOf(View.GONE, View.GONE), listOf(f.llNoManagerFee.visibility, f.llPrepTeam.visibility))
        assertEquals("395", f.tvDriverTotalManageFee.text.toString())
        assertEquals(listOf("250.00", "190.00"), listOf(f.tvDriverCurMonthRecommRewardFee, f.tvDriverCurMonthManageFee).map { it.text.toString() })
        // Reads the ticker's current child views as texts; it is a function so each call sees the
        // ticker as it is at that moment.
        fun ticker() = (0 until f.xmqv.childCount).map { (f.xmqv.getChildAt(it) as TextView).text.toString() }
        // The list mixes types on purpose: the ticker's size, 5, and then its first two texts in
        // order.
        assertEquals(listOf(5, "张伟拉新李娜获得奖励200元", "张伟拉新王强获得奖励50元"), listOf(ticker().size) + ticker().take(2))
        // Rank rows come in the order the server sends them, each shown as name and fee; a squad
        // with no fee shows "0.0元".
        assertEquals(listOf("飞虎队|3375.5元", "飞虎一队|1495.0元", "羊城先锋队|800.0元", "雄鹰小分队|715.0元", "飞虎二队|0.0元"),
                rows(f.mRecylerView).map { texts(it) })
        // A reward granted later reaches the ticker on the next pull-down.
        backend.server.store().getAsJsonArray("recommRewards").add(JsonObject().apply {
            // The new reward belongs to driver 102 and reuses an existing reward's date, so it
            // falls in the same period as the seeded rewards.
            addProperty("driverId", 102); addProperty("date", backend.list("recommRewards")[0]["date"].asString)
            addProperty("recommDriverName", "周杰"); addProperty("rewardFee", 120); addProperty("leaderRewardFee", 0)
        })
        // Pull-down refresh fetches the reward list again, which is the only way the ticker can
        // learn of the change.
        f.refreshLayout.autoRefresh()
        // The new line names driver 102 as the recruiter and shows the fee of 120.
        waitUntil { "李娜拉新周杰获得奖励120元" in ticker() }
    }

    // J32
    @Test fun recruitingRewardByYear() {
        val (main, f) = teamTab()
        f.rlHasReward.performClick()
        val a = started<RewardDetailActivity>(main)
        waitUntil { a.rlRecords.adapter != null }
        // The history total of 550 must match the overview's total, as the overview test derives
        // it.
        assertEquals("历史累计   550", a.rtvTotalReward.text.toString())
        // Calendar.MONTH counts from 0, hence the + 1; in June it is 5, so the row to find is
        // "6月".
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        // The current month's row must exist, because the seeded rewards are dated in this month.
        val row = rowWith(a.rlRecords, "${month}月")
        assertTrue(texts(row), "250元" in shownTexts(row))
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Detail lines start with month.day, for example "6.3" on 3 June, followed by two spaces
        // and the line's text.
        val day = "$month.${Calendar.getInstance().get(Calendar.DAY_OF_MONTH)}"
        // An expanded month lists a direct recruit and a recruit made by a subordinate, each with
        // its own fee.
        assertTrue(texts(row), shownTexts(row).containsAll(listOf("$day  直拉李娜", "200元", "$day  下级王强拉新", "50元")))
        pickYear(a, 2018)
        // Waits for the 2018 answer, since picking a year starts a new request rather than
        // filtering the rows already shown.
        waitUntil { rows(a.rlRecords).any { "6月" in shownTexts(it) } }
        // The whole list becomes exactly a year header and one month, so no row from the current
        // year may be left over.
        assertEquals("2018年|6月|100元", texts(a.rlRecords))
    }

    // J33
    @Test fun managementFeeByYear() {
        val (main, f) = teamTab()
        f.rlHasManagerFee.performClick()
        val a = started<ManagerFeeDetail2Activity>(main)
        assertEquals("管理费明细", title(a))
        // The management total shows with a trailing " 元", which the reward total does not have.
        assertEquals("历史累计   395 元", a.rtvTotalReward.text.toString())
        waitUntil { a.rlRecords.childCount > 0 }
        val first = texts(a.rlRecords.getChildAt(0))
        // Each member shows as name, a count and a fee; only those sequences are checked, not the
        // row order.
        assertTrue(first, first.contains("李娜|1500|120") && first.contains("赵敏|400|30") && first.contains("王强|1100|60"))
        pickYear(a, 2018)
        waitUntil { rows(a.rlRecords).any { "11月" in shownTexts(it) } }
        val row = a.rlRecords.getChildAt(0)
        // After the year change the first row holds the year header together with its first month.
        assertTrue(texts(row), shownTexts(row).containsAll(listOf("2018年", "11月", "80元")))
        row.performClick()
        // Tapping a month expands it in place into its breakdown lines.
        assertTrue(texts(row), shownTexts(row).containsAll(listOf("首次通过", "1人", "90元")))
    }

    // J34
    @Test fun inviteByQrCodeAndShareToWeChat() {
        val (main, f) = teamTab("10002", "333333", "粤A")
        // Driver 10002 has neither rewards nor fees, so both empty panels show and act as invite
        // entries.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(f.llNoReward.visibility, f.llNoManagerFee.visibility))
        f.llNoManagerFee.performClick()
        val a = started<QrcodeActivity>(main)
        assertEquals("我的二维码", title(a))
        assertEquals("刘洋", a.qrName.text.toString())
        // The link carries the server address with its port, the inviter's id and the inviter's
        // name, Uri-encoded as the screen encodes it.
        val link = "http://h5.vendor.example/invited/index.html?apiUrl=127.0.0.1:${backend.server.port()}&inviterId=202&inviterName=${Uri.encode("刘洋")}"
        assertEquals(link, qrText(a))
        // The share board is an AlertDialog opened from the title bar's right icon; item picks the
        // entry to tap.
        fun shareTo(item: Int) {
            a.ivRight.performClick()
            val board = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("分享到", shadowOf(board).title)
            shadowOf(board).clickOnItem(item)
        }
        // With no activity that can take the share, the first entry reports that WeChat is not
        // installed.
        shareTo(0)
        assertEquals("分享失败未安装微信", ShadowToast.getTextOfLatestToast())
        val wx = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        val pm = shadowOf(a.packageManager)
        // Registering an activity with an ACTION_SEND text/plain filter under the WeChat package
        // lets the share intent resolve.
        pm.addActivityIfNotPresent(wx)
        pm.addIntentFilterForActivity(wx, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        // The second entry is tapped after registering, and it now reports success.
        shareTo(1)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // The share sends the same invite link as plain text to the WeChat package.
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SEND, "com.tencent.mm", link), listOf(sent.action, sent.`package`, sent.getStringExtra(Intent.EXTRA_TEXT)))
    }

    // J35
    @Test fun squadTreeDownToItsMembers() {
        // Masking has to go by position: "138****0101" hides the fourth to seventh digits and
        // keeps the identical last four.
        backend.driver(101).addProperty("phone", "13801010101") // its middle four digits come again at the end
        // An empty phone must not crash the member list.
        backend.driver(102).addProperty("phone", "") // no phone on file
        val (main, f) = teamTab()
        f.tvTeam.performClick()
        val root = started<GroupListActivity>(main)
        waitUntil { root.mRvRightMember.childCount > 0 }
        assertEquals("我的小队", title(root))
        // The left list shows the root squad with its head count of 4.
        assertEquals("飞虎队|4人", texts(root.mRvLeftGroup))
        assertEquals("飞虎队", texts(root.rv_department))
        assertEquals("飞虎一队|3人|飞虎二队|0人", texts(root.mRvRightGroup))
        assertEquals("成员|1人", texts(root.icRight))
        // Only driver 101 is a direct member of the root squad, shown with the masked phone.
        assertEquals("张伟|138****0101", texts(root.mRvRightMember))
        rowWith(root.mRvRightGroup, "飞虎一队").performClick()
        // Tapping a sub-squad starts a new GroupListActivity for it rather than reloading the
        // current one.
        val sub = started<GroupListActivity>(root)
        waitUntil { sub.mRvRightMember.childCount > 0 }
        // The breadcrumb grows by one node per level, with ">" between the names.
        assertEquals("飞虎队|>|飞虎一队", texts(sub.rv_department))
        assertEquals("雄鹰小分队|2人", texts(sub.mRvRightGroup))
        assertEquals("李娜", texts(sub.mRvRightMember))
        // A member row opens that driver's card, passing the id under key_driverid.
        sub.mRvRightMember.getChildAt(0).performClick()
        assertEquals(102, shadowOf(sub).nextStartedActivity.getIntExtra("key_driverid", 0))
        // Going back pops this level's node, so only the root's node stays in the static path.
        sub.onBackPressed()
        assertEquals(listOf("飞虎队"), App.mNodes.map { it.name })
    }

    // J36
    @Test fun memberSearchWithTheTypedText() {
        val (main, f) = teamTab()
        f.tvTeam.performClick()
        val a = started<GroupListActivity>(main)
        a.mSearchView.requestFocus()
        // Focusing the search box swaps the tree for the search panel.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(a.llSearch.visibility, a.llContainer.visibility))
        a.mSearchView.setText("李")
        waitUntil { a.mRvSearch.childCount > 0 }
        // A search hit shows name, role, the squad path and a call button.
        assertEquals("李娜|队长|飞虎队 > 飞虎一队|拨打", texts(a.mRvSearch))
        a.mRvSearch.getChildAt(0).performClick()
        // Tapping the row itself opens the card; only the phone view inside it places a call.
        assertEquals(102, started<SelfDetailActivity>(a).intent.getIntExtra("key_driverid", 0))
        a.mRvSearch.getChildAt(0).findViewById<View>(R.id.ftvPhone).performClick()
        // The full number is dialled even where lists show it masked.
        confirmCall(a, "13800000102")
        // Confirming the call records the driver as a recent contact.
        assertEquals(listOf("102 李娜"), recentContacts())
        val call = shadowOf(a).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_CALL, "tel:13800000102"), listOf(call.action, call.dataString))
        // Cancel clears the text and brings the tree back.
        a.tvCancel.performClick()
        assertEquals(listOf("", View.VISIBLE), listOf(a.mSearchView.text.toString(), a.llContainer.visibility))
    }

    // J37
    @Test fun colleagueCardAndCall() {
        val (main, f) = teamTab()
        f.tvTeam.performClick()
        val list = started<GroupListActivity>(main)
        waitUntil { list.mRvRightMember.childCount > 0 }
        list.mRvRightMember.getChildAt(0).performClick()
        val a = started<SelfDetailActivity>(list)
        waitUntil { a.mTvTel.text.isNotEmpty() }
        // The card fills name, full phone, plate, city, role and squad once its request answers.
        assertEquals(listOf("张伟", "13800000101", "浙A12345", "杭州", "队长", "飞虎队"),
                listOf(a.mTvName, a.mTvTel, a.mTvCarNo, a.mTvAddress, a.tvTypeName, a.tv_tag).map { it.text.toString() })
        a.ftvPhone.performClick()
        confirmCall(a, "13800000101")
        // Calling from a card records the contact just as calling from search does.
        assertEquals(listOf("101 张伟"), recentContacts())
        assertEquals("tel:13800000101", shadowOf(a).nextStartedActivity.dataString)
    }

    // J38
    @Test fun promotionRulesOfMyCity() {
        val (main, f) = teamTab("10001", "123456", "粤A")
        f.tvJG.performClick()
        val a = started<CommonWebViewActivity>(main)
        assertEquals("晋升规则", title(a))
        // Driver 10001 has the 粤A prefix, and the rules page URL follows that driver's city.
        assertEquals("http://resources.fleet.example/app/h5/gz/upgrade_rule.html", shadowOf(a.findViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
    }

    // ---- rules and error paths -------------------------------------------------------------

    @Test fun aDriverBuildingATeamSeesTheInviteProgressAndInvites() {
        val (main, f) = teamTab("45678", "222222")
        // Driver 45678 has no squad yet, so only the in-preparation panel shows.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(f.llNoManagerFee, f.rlHasManagerFee, f.llPrepTeam).map { it.visibility })
        // With 1 invited and 2 still needed, the screen states both counts.
        assertEquals(listOf("已邀请1人", "组队成功还需邀请2人"), listOf(f.rtvNumInvited, f.rtvNumLimitInvited).map { it.text.toString() })
        f.llPrepTeam.performClick()
        started<QrcodeActivity>(main)
    }

    @Test fun aSiblingSquadReloadsInPlaceAndAnEmptyOneOffersTheInvite() {
        val (main, f) = teamTab()
        f.tvTeam.performClick()
        val root = started<GroupListActivity>(main)
        waitUntil { root.mRvRightGroup.childCount > 0 }
        rowWith(root.mRvRightGroup, "飞虎一队").performClick()
        val sub = started<GroupListActivity>(root)
        // The sibling list needs more than one row, and the member list must be loaded before the
        // sibling is tapped.
        waitUntil { sub.mRvLeftGroup.childCount > 1 && sub.mRvRightMember.adapter != null } // 一队's own answer first, so it can't land after 二队's
        // Tapping a sibling in the left list reloads this same screen; no new activity is started.
        rowWith(sub.mRvLeftGroup, "飞虎二队").performClick()
        waitUntil { sub.icEmptyContact.visibility == View.VISIBLE }
        // An empty squad hides the member header and leaves the member adapter with 0 items.
        assertEquals(listOf(View.GONE, 0), listOf(sub.icRight.visibility, sub.mRvRightMember.adapter!!.itemCount))
        // The empty state's invite button opens the QR screen, just as the team tab's invite panel
        // does.
        sub.rtvInvite.performClick()
        started<QrcodeActivity>(sub)
    }

    @Test fun aYearWithNothingNamesTheYear() {
        val (main, f) = teamTab()
        f.rlHasReward.performClick()
        val r = started<RewardDetailActivity>(main)
        // The current year must answer before 2016 is picked, for the reason the trailing note
        // gives.
        waitUntil { r.rlRecords.childCount > 0 } // this year's answer first, so it can't land after 2016's
        pickYear(r, 2016)
        // The empty message names the picked year.
        waitUntil { "2016 年无拉新信息" in shownTexts(r.rlRecords) }
        // The reward detail screen is left open; the team fragment still answers taps and opens
        // the fee screen on top.
        f.rlHasManagerFee.performClick()
        val m = started<ManagerFeeDetail2Activity>(main)
        waitUntil { m.rlRecords.childCount > 0 }
        pickYear(m, 2016)
        // The fee screen has its own empty message, which also names the year.
        waitUntil { "2016 年无管理费" in shownTexts(m.rlRecords) }
    }

    @Test fun blankSearchTextSendsNoSearch() {
        val (main, f) = teamTab()
        f.tvTeam.performClick()
        val a = started<GroupListActivity>(main)
        a.mSearchView.requestFocus()
        a.mSearchView.setText("张")
        waitUntil { a.mRvSearch.childCount > 0 }
        val shown = a.mRvSearch.adapter
        // Text that is only spaces counts as blank.
        a.mSearchView.setText("   ")
        // Idling 50 times with 10 ms sleeps gives a wrongly started request about half a second of
        // real time to answer.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // The adapter object is compared by identity: any new result list would replace it.
        assertTrue(shown === a.mRvSearch.adapter)
    }

    @Test fun aCardOfNoKnownDriverShowsTheServerMessage() {
        logIn()
        // The intent carries no driver id extra, so the card asks the server about a driver it
        // does not know.
        val a = Robolectric.buildActivity(SelfDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SelfDetailActivity::class.java)).setup().get()
        // The server's refusal arrives as a toast, so the test waits for one to appear.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("司机不存在", ShadowToast.getTextOfLatestToast())
        assertEquals("", a.mTvTel.text.toString())
        // With no phone loaded, tapping the call icon opens nothing.
        a.ftvPhone.performClick() // no driver to call: no dialog
        assertNull(a.supportFragmentManager.findFragmentByTag("callDialog"))
    }

    @Test fun withoutTheServerTheTeamTabAndACardOpenEmptyInsteadOfCrashing() {
        val login = logIn()
        // The server is stopped after login, so the tab and the card fail on their requests, not
        // on logging in.
        backend.server.stop()
        lateinit var card: SelfDetailActivity
        // crashes collects what the block throws; an empty list means neither the tab nor the card
        // threw.
        assertEquals(emptyList<Throwable>(), crashes {
            started<MainActivity>(login).tab_layout.getChildAt(3).performClick()
            // A card for driver 101 is built after the server stops, so its request fails and
            // nothing fills it.
            card = Robolectric.buildActivity(SelfDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SelfDetailActivity::class.java)
                    .putExtra(SelfDetailActivity.EXTRAS_KEY_DRIVERID, 101)).setup().get()
        })
        // A failed load leaves the phone field empty.
        assertEquals("", card.mTvTel.text.toString())
    }

    @Test fun aRecentContactIsKeptOncePerDriver() {
        val (main, f) = teamTab()
        f.tvTeam.performClick()
        val list = started<GroupListActivity>(main)
        waitUntil { list.mRvRightMember.childCount > 0 }
        // The same driver is called twice from the card and then a third time from search.
        repeat(2) {
            list.mRvRightMember.getChildAt(0).performClick()
            val a = started<SelfDetailActivity>(list)
            waitUntil { a.mTvTel.text.isNotEmpty() }
            a.ftvPhone.performClick()
            confirmCall(a, "13800000101")
        }
        list.mSearchView.requestFocus()
        list.mSearchView.setText("张")
        waitUntil { list.mRvSearch.childCount > 0 }
        list.mRvSearch.getChildAt(0).findViewById<View>(R.id.ftvPhone).performClick()
        confirmCall(list, "13800000101")
        // Three calls to driver 101 leave a single recent_contact row.
        assertEquals(listOf("101 张伟"), recentContacts())
    }
}
