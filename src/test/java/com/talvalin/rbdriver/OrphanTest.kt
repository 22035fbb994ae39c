/*
 * Robolectric tests for screens reached outside the main tabs: the self centre, the entry
 * application with its area and referee pickers, the team address books and team lists, the team
 * manager page, a leader's card, the ranking board, the sample tabs and the base map. Tests
 * usually log in first and build each screen with Robolectric.buildActivity, or from the intent
 * the previous screen started. They then type and tap through views, and compare what is shown or
 * stored with lists from the Backend rule's store. Dialog fragments are found by tag and confirmed
 * through their button, and recent contacts are written straight into the app's database.
 */
package com.talvalin.rbdriver

import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.google.gson.JsonObject
import com.talvalin.rbdriver.MVP.model.bean.Leader
import com.talvalin.rbdriver.base.BaseMapActivity
import com.talvalin.rbdriver.db.RecentContact
import com.talvalin.rbdriver.db.RecentContactTable
import com.talvalin.rbdriver.db.database
import com.talvalin.rbdriver.db.toVarargArray
import com.talvalin.rbdriver.scheduler.RxBus
import com.talvalin.rbdriver.ui.appcenter.RankingListActivity
import com.talvalin.rbdriver.ui.contact.ContactContainerFragment
import com.talvalin.rbdriver.ui.contact.MyTeamListActivity
import com.talvalin.rbdriver.ui.contact.SelfDetailActivity
import com.talvalin.rbdriver.ui.contact.TeamContactFragment
import com.talvalin.rbdriver.ui.contact.TeamListActivity
import com.talvalin.rbdriver.ui.mine.entry.EntryActivity
import com.talvalin.rbdriver.ui.mine.entry.SelectAddressActivity
import com.talvalin.rbdriver.ui.mine.entry.SelectRefereeActivity
import com.talvalin.rbdriver.ui.mine.entry.info.PlaceInfo
import com.talvalin.rbdriver.ui.power.InvitedProcessActivity
import com.talvalin.rbdriver.ui.power.QrcodeActivity
import com.talvalin.rbdriver.ui.power.SelfCenterActivity
import com.talvalin.rbdriver.ui.power.UpdatePasswordActivity
import com.talvalin.rbdriver.ui.sample.SampleActivity
import com.talvalin.rbdriver.ui.team.DriverManagerDetailActivity
import com.talvalin.rbdriver.ui.team.TeamManagerFragment
import com.talvalin.rbdriver.ui.user.UserLoginActivity
import com.talvalin.rbdriver.utils.UserInfoUtil
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.module_activity_address_select.*
import kotlinx.android.synthetic.main.module_activity_drvider_detail.*
import kotlinx.android.synthetic.main.module_activity_mine_entry_apply.*
import kotlinx.android.synthetic.main.module_activity_self_center.*
import kotlinx.android.synthetic.main.module_activity_team.*
import kotlinx.android.synthetic.main.module_dialog_confirm.view.*
import org.jetbrains.anko.db.replace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrphanTest {
    @get:Rule val backend = Backend()



    /** Taps the list row that shows text (rows take the click, not their text views). */
    private fun tapRow(list: RecyclerView, text: String) {
        // Rows may still be loading, so this waits for the text, then climbs from its view to the
        // direct child of the list, which is the row itself.
        waitUntil { byText(list, text) != null }
        var v = byText(list, text)!!
        while (v.parent !== list) v = v.parent as View
        v.performClick()
    }

    /**
     * On a timeout, the final assertEquals reports the expected value beside the last value read,
     * not just a failed wait.
     */
    private fun <T> eventually(expected: T, actual: () -> T) =
            try { waitUntil { actual() == expected } } catch (e: AssertionError) { assertEquals(expected, actual()) }

    /**
     * One list of shown texts for each attached child; rows that are not laid out are absent.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { shownTexts(list.getChildAt(it)) }

    /**
     * Takes the next activity start off the queue, requires it to be the driver detail screen, and
     * returns its driver id extra, or -1 when the extra is missing.
     */
    private fun startedDriverId(from: android.app.Activity) = shadowOf(from).nextStartedActivity.let {
        assertEquals(SelfDetailActivity::class.java.name, it.component!!.className)
        it.getIntExtra(SelfDetailActivity.EXTRAS_KEY_DRIVERID, -1)
    }

    private fun confirm(activity: FragmentActivity, tag: String): String {
        // Callers wait for this view first; the !! calls fail if the dialog is not showing.
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag)!!.view!!
        val msg = dialog.tv_content.text.toString()
        // Clicking the call button confirms the dialog; the message is read before the click and
        // returned for the caller to check.
        dialog.tv_call.performClick()
        return msg
    }

    private fun pickGender(e: EntryActivity, gender: String) {
        e.rl_gender.performClick()
        // Clicks the matching text in the most recent popup window the app showed, which the
        // rl_gender click has just opened.
        byText(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView, gender)!!.performClick()
    }

    private fun pickPlace(area: SelectAddressActivity, name: String) {
        val items = area.mRvAreaSelect.adapter
        // The position clicked is the first whose PlaceInfo has a matching dict_name; first throws
        // NoSuchElementException when none matches, and the click needs neither a view nor an id.
        area.mRvAreaSelect.performItemClick(null, (0 until items.count).first { (items.getItem(it) as PlaceInfo).dict_name == name }, 0)
    }

    private fun recentContacts(vararg c: RecentContact) = RuntimeEnvironment.getApplication().database.use {
        // Clearing the table first leaves only the given contacts; replace then writes each one,
        // overwriting any row with the same key.
        delete(RecentContactTable.TABLE_NAME, null, null)
        for (x in c) replace(RecentContactTable.TABLE_NAME, *x.map.toVarargArray())
    }

    /** Shows f over the activity's own fragments, which are hidden as MainActivity hides its tabs. */
    private fun hosted(activity: FragmentActivity, container: Int, f: Fragment): View {
        val fm = activity.supportFragmentManager
        // Hiding and adding share one transaction, and commitNow runs it at once, so the view
        // exists on the next line.
        fm.beginTransaction().apply { fm.fragments.forEach { hide(it) } }.add(container, f).commitNow()
        return f.view!!
    }

    @Test fun selfCenterShowsMeAndLeadsToMyScreensAndLogsOut() {
        logIn()
        val c = Robolectric.buildActivity(SelfCenterActivity::class.java).setup().get()
        assertEquals(listOf("张伟", "车牌号：浙A12345"), listOf(c.tvRealName.text.toString(), c.tvNumber.text.toString()))
        // Each row must start its own screen; nextStartedActivity takes one start off the queue
        // per click, so each check sees only its own row's start.
        for ((row, target) in listOf(c.rlUpdatePassword to UpdatePasswordActivity::class, c.rlQrCode to QrcodeActivity::class,
                c.rlProcess to InvitedProcessActivity::class)) {
            row.performClick()
            assertEquals(target.java.name, shadowOf(c).nextStartedActivity.component!!.className)
        }
        c.btnExit.performClick()
        // The exit dialog is awaited, because confirm fails on a dialog whose view does not exist
        // yet.
        waitUntil { c.supportFragmentManager.findFragmentByTag("exit")?.view != null }
        assertEquals("确认退出", confirm(c, "exit"))
        // Confirming exit opens login, clears the stored login and closes the self centre.
        started<UserLoginActivity>(c)
        assertFalse(UserInfoUtil.isLogin())
        assertTrue(c.isFinishing)
    }

    @Test fun entryApplicationIsSentWithAreaAndRefereeAndStored() {
        logIn("10001", "123456", "粤A") // the referee search looks among the searching driver's city
        val e = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        e.etName.setText("马超")
        // The spaces around the card number are part of the input; the stored idCard checked below
        // has none.
        e.tvCardID.setText(" 330106199808080088 ")
        pickGender(e, "男")

        e.rl_address.performClick()
        val area = started<SelectAddressActivity>(e)
        // The quick-select rows must list the store's recommendCities in order, one city per row.
        eventually(backend.server.store().getAsJsonArray("recommendCities").map { listOf(it.asString) }) { rows(area.mRvQuickSelect) }
        // Picking a province opens its cities, and picking a city closes the picker and fills the
        // area as province and city.
        for (place in listOf("浙江省", "杭州市")) pickPlace(area, place)
        assertTrue(area.isFinishing)
        eventually("浙江省 杭州市") { e.tvArea.text.toString() }

        e.rl_referee.performClick()
        val referee = started<SelectRefereeActivity>(e)
        referee.findViewById<TextView>(R.id.mSearchView).text = "139000002"
        // The search text matches two phone numbers among the drivers, one per row; picking the
        // second fills in that driver's name.
        eventually(listOf(listOf("13900000201"), listOf("13900000202"))) { rows(referee.findViewById(R.id.mRvSearch)) }
        tapRow(referee.findViewById(R.id.mRvSearch), "13900000202")
        eventually("刘洋") { e.tvReferee.text.toString() }

        e.tv_confirm.performClick()
        eventually("成功") { ShadowToast.getTextOfLatestToast() }
        assertTrue(e.isFinishing)
        val entry = backend.list("invitees").last()
        // Every field is read back as a string from the last stored invitee, so numeric fields
        // such as inviterId are compared as text.
        assertEquals(listOf("马超", "男", "330106199808080088", "浙江省 杭州市", "202", "21", "10"),
                listOf("realName", "gender", "idCard", "city", "inviterId", "groupId", "status").map { entry[it].asString })
    }

    @Test fun entryChecksEachFieldInTurnAndShowsTheServerRefusalOrANetworkFailure() {
        val e = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        // Counted first, so the refused submit below can be shown to add nothing.
        val before = backend.list("invitees").size
        // Each confirm should raise the toast for the first field still missing, so the fields are
        // filled one at a time in the form's checking order.
        fun confirmShows(toast: String) {
            e.tv_confirm.performClick()
            eventually(toast) { ShadowToast.getTextOfLatestToast() }
        }
        confirmShows("姓名不能为空")
        e.etName.setText("马超")
        // A card number of only spaces is refused as empty, the same as no text.
        e.tvCardID.setText("   ")
        confirmShows("身份证号不能为空")
        e.tvCardID.setText("330106199808080088")
        confirmShows("请选择性别")
        pickGender(e, "女")
        confirmShows("请选择地区")
        e.rl_address.performClick()
        val area = started<SelectAddressActivity>(e)
        pickPlace(area, "浙江省") // a province with cities opens them; back returns to the provinces
        assertEquals("浙江省", area.tvTitle.text.toString())
        // Back inside the picker returns to the province level, resets the title and leaves the
        // activity open.
        area.findViewById<View>(R.id.tv_back).performClick()
        assertEquals("地区选择", area.tvTitle.text.toString())
        assertFalse(area.isFinishing)
        // A quick-select city fills the area on its own, with no province step.
        tapRow(area.mRvQuickSelect, "广州")
        eventually("广州") { e.tvArea.text.toString() }
        confirmShows("推荐人不存在") // no referee picked: the server refuses and the form stays
        assertFalse(e.isFinishing)
        assertEquals(before, backend.list("invitees").size)
        // With the server stopped the request fails; the form shows the network-failure toast and
        // stays open.
        backend.server.stop()
        confirmShows("网络连接异常，请稍后重试")
        assertFalse(e.isFinishing)
    }

    @Test fun teamAddressBookListsMyGroupAndOpensCardsAndRecentContacts() {
        logIn("10002", "333333", "粤A")
        val t = Robolectric.buildActivity(TeamListActivity::class.java).setup().get()
        // The activity holds a container tagged "mytearm", and the container's child tagged "team"
        // appears later, hence the wait.
        val container = t.supportFragmentManager.findFragmentByTag("mytearm") as ContactContainerFragment
        waitUntil { container.childFragmentManager.findFragmentByTag("team")?.view != null }
        val team = container.childFragmentManager.findFragmentByTag("team") as TeamContactFragment
        val members = team.view!!.findViewById<RecyclerView>(R.id.mRvMember)
        val group = backend.driver(202)["groupId"].asInt // the logged-in driver's own group
        // The expected members are the store's drivers in driver 202's group, in store order, one
        // name per row.
        val names = backend.list("drivers").filter { it["groupId"].asInt == group }.map { listOf(it["realName"].asString) }
        eventually(names) { rows(members) }
        tapRow(members, "刘洋")
        assertEquals(202, startedDriverId(t))
        team.view!!.findViewById<View>(R.id.mRlLeader).performClick()
        // The leader row opens the card of the group's leaderId from the store.
        assertEquals(backend.list("groups").first { it["id"].asInt == group }["leaderId"].asInt, startedDriverId(t))
        container.view!!.findViewById<TextView>(R.id.mSearchView).text = "陈" // found only among Guangzhou drivers
        eventually(listOf(listOf("陈刚"))) { rows(container.view!!.findViewById(R.id.mRvSearch)) }
        tapRow(container.view!!.findViewById(R.id.mRvSearch), "陈刚")
        assertEquals(201, startedDriverId(t))

        recentContacts(RecentContact(103, "王强", "男", "13800000103", "杭州", "浙A34567"))
        // A second container, made for "home", is shown over the first so its recent-contact list
        // can be tested in the same activity.
        val home = hosted(t, R.id.realtabcontent, ContactContainerFragment.getInstance("通讯录", "home"))
        val recent = home.findViewById<RecyclerView>(R.id.mRecylerView)
        tapRow(recent, "王强")
        assertEquals(103, startedDriverId(t))
        home.findViewById<View>(R.id.mTvMyTearm).performClick()
        // The team button on the home view passes "home" as the place the team list was opened
        // from.
        assertEquals("home", shadowOf(t).nextStartedActivity.getStringExtra(MyTeamListActivity.EXTRAS_TEAM_FROM))
    }

    @Test fun aRotatedAddressBookLoadsItsMembersAndOnlyTheLiveScreenHearsTheBus() {
        logIn("10002", "333333", "粤A")
        val c = Robolectric.buildActivity(TeamListActivity::class.java).setup()
        val first = c.get()
        // recreate destroys the first instance and builds a new one, which restores its fragments
        // from saved state.
        c.recreate() // rotation: the system builds the screen again with the fragments it had
        // fragments[0] is the restored container, and its restored team child must still load the
        // members.
        val team = c.get().supportFragmentManager.fragments[0].childFragmentManager.findFragmentByTag("team")!!
        val group = backend.driver(202)["groupId"].asInt
        eventually(backend.list("drivers").filter { it["groupId"].asInt == group }.map { listOf(it["realName"].asString) }) {
            rows(team.view!!.findViewById(R.id.mRvMember))
        }
        RxBus.post("finish")
        shadowOf(Looper.getMainLooper()).idle()
        // The destroyed first instance must ignore the bus event while the live one finishes; the
        // idle on the previous line delivers the event.
        assertEquals(listOf(false, true), listOf(first, c.get()).map { it.isFinishing })
    }

    @Test fun teamManagerPageShowsMyLeaderToCallAndMyRecentContacts() {
        val main = started<MainActivity>(logIn("23456", "654321"))
        recentContacts(RecentContact(104, "赵敏", "女", "13800000104", "杭州", "浙A45678"))
        // Added over MainActivity's own fragments in gContent, the way a tab is shown.
        val page = hosted(main, R.id.gContent, TeamManagerFragment.getInstance())
        // The expected leader is the driver whose id is the leaderId of the group that driver 102
        // belongs to.
        val leader = backend.driver(backend.list("groups").first { it["id"].asInt == backend.driver(102)["groupId"].asInt }["leaderId"].asInt)
        eventually(leader["realName"].asString) { page.findViewById<TextView>(R.id.mTvLeader).text.toString() }
        assertEquals("驾管", page.findViewById<TextView>(R.id.tvTypeName).text.toString())
        page.findViewById<View>(R.id.ftvPhone).performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag("callDialog")?.view != null }
        assertEquals(leader["phone"].asString, confirm(main, "callDialog"))
        // The dial intent comes from the application's queue of started activities, with the
        // leader's number as a tel: URI.
        assertEquals("tel:" + leader["phone"].asString, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())

        tapRow(page.findViewById(R.id.mRecylerView), "赵敏")
        assertEquals(104, startedDriverId(main))
        page.findViewById<View>(R.id.mTvMyTearm).performClick()
        assertEquals("home", shadowOf(main).nextStartedActivity.getStringExtra(MyTeamListActivity.EXTRAS_TEAM_FROM))
    }

    @Test fun myTeamListShowsLeaderSubTeamsAndMembersAndGoesDownAndClosesToTheTeamTab() {
        logIn()
        val home = Intent(RuntimeEnvironment.getApplication(), MyTeamListActivity::class.java).putExtra(MyTeamListActivity.EXTRAS_TEAM_FROM, "home")
        val m = Robolectric.buildActivity(MyTeamListActivity::class.java, home).setup().get()
        eventually("张伟") { m.mTvLeader.text.toString() }
        assertEquals("队长", m.tvTypeName.text.toString())
        // The expected sub-teams are the store's teams with parentId 1, in store order.
        val subTeams = backend.list("teams").filter { it["parentId"].asInt == 1 }.map { it["teamName"].asString }
        // Each row shows a part in parentheses after the team name; substringBefore drops it
        // before the comparison.
        eventually(subTeams) { rows(m.mRvTearm).map { it[0].substringBefore("(") } }
        assertEquals(listOf(listOf("张伟")), rows(m.mRvMember))

        // Tapping the first sub-team opens another team list one level down, which the next line
        // builds.
        tapRow(m.mRvTearm, rows(m.mRvTearm)[0][0])
        val down = started<MyTeamListActivity>(m)
        eventually("李娜") { down.mTvLeader.text.toString() }
        down.mRlLeader.performClick()
        assertEquals(102, startedDriverId(down))
        tapRow(down.mRvMember, "李娜")
        assertEquals(102, startedDriverId(down))

        down.tv_close.performClick()
        // Closing returns to MainActivity with tab 2 selected.
        assertEquals(2, started<MainActivity>(down).tab_layout.currentTab)
    }

    @Test fun teamLeaderCardShowsTheLeaderAndCallsHim() {
        // The leader is built here and passed as an extra, so this screen needs no server data.
        val leader = Leader("张伟", "13800000101", 11, "杭州一部", 1, "飞虎队", "驾管", 101)
        val intent = Intent(RuntimeEnvironment.getApplication(), DriverManagerDetailActivity::class.java)
                .putExtra(DriverManagerDetailActivity.KEY_EXTRAS_LEADER, leader)
        val d = Robolectric.buildActivity(DriverManagerDetailActivity::class.java, intent).setup().get()
        // The name is expected in two views, the header and the card.
        assertEquals(listOf("张伟", "张伟", "杭州一部", "13800000101"), listOf(d.tvName, d.mTvName, d.tv_tag, d.mTvTel).map { it.text.toString() })
        d.ftvPhone.performClick()
        waitUntil { d.supportFragmentManager.findFragmentByTag("callDialog")?.view != null }
        confirm(d, "callDialog")
        assertEquals("tel:13800000101", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
    }

    @Test fun rankingListHasTwoBoardsOfTenWithMedalsForTheTopThree() {
        val r = Robolectric.buildActivity(RankingListActivity::class.java).setup().get()
        val tabs = r.findViewById<View>(R.id.tab_layout)
        assertEquals(listOf("流水榜", "服务榜"), shownTexts(tabs))
        byText(tabs, "服务榜")!!.performClick()
        assertTrue(byText(tabs, "服务榜")!!.isSelected)
        val board = r.supportFragmentManager.fragments[1].view!!.findViewById<RecyclerView>(R.id.rvRanking)
        // More than three attached rows are needed so that rows 0 to 3 exist for the medal check.
        waitUntil { board.childCount > 3 }
        assertEquals(10, board.adapter!!.itemCount)
        // Medals show on the first three ranks only.
        assertEquals(listOf(true, true, true, false), (0..3).map { board.getChildAt(it).findViewById<View>(R.id.iv_medal).visibility == View.VISIBLE })
        r.findViewById<View>(R.id.tvBack).performClick()
        assertTrue(r.isFinishing)
    }

    @Test fun sampleHasFourTabsThatSwitchThePages() {
        val s = Robolectric.buildActivity(SampleActivity::class.java).setup().get()
        val tabs = s.findViewById<android.support.design.widget.TabLayout>(R.id.id_tablayout)
        assertEquals((0..3).map { "Tab:$it" }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(2)!!.select()
        assertEquals(2, s.findViewById<android.support.v4.view.ViewPager>(R.id.id_viewpager).currentItem)
    }

    @Test fun theBaseMapsMarkerMovesToTheFixAfterAResume() {
        val there = LatLng(30.2785, 120.1402)
        val c = Robolectric.buildActivity(BaseMapActivity::class.java).setup()
        val map = c.get().findViewById<MapView>(R.id.mapView).map
        // The first marker is awaited before the move, so the later check sees the marker moved
        // rather than placed for the first time.
        waitUntil { map.markers.isNotEmpty() }
        try {
            c.pauseAndResumeAt("30.2785,120.1402")
            waitUntil { map.cameraPosition.target == there }
            assertEquals(listOf(there), map.markers.map { it.position })
        } finally {
            // System properties are shared by the whole JVM; clearing this one in finally keeps it
            // from reaching later tests, even when an assertion fails.
            System.clearProperty("rbdriver.location")
        }
    }
}
