/*
 * Shows one level of a team hierarchy in two panes under a breadcrumb bar, with a member search
 * overlay. The right pane holds sub-teams and drivers loaded through TeamPresenter, which calls
 * back into setTeamInfo and setSearchInfo; the left pane holds either a synthetic root team (for
 * "myteam") or the sibling teams and drivers handed over in intent extras. Tapping a right-pane
 * team starts another instance of this activity, so each drill-down level is its own screen. The
 * breadcrumb trail lives in the shared App.mNodes list: a node is pushed on each drill-down,
 * replaced on a sibling switch and popped on back.
 */
package com.talvalin.rbdriver.ui.team

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.contract.TeamContract
import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.MVP.model.bean.Leader
import com.talvalin.rbdriver.MVP.model.bean.Node
import com.talvalin.rbdriver.MVP.model.bean.SearchData
import com.talvalin.rbdriver.MVP.model.bean.Team
import com.talvalin.rbdriver.MVP.model.bean.TeamData
import com.talvalin.rbdriver.MVP.presenter.TeamPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.contact.SelfDetailActivity
import com.talvalin.rbdriver.ui.contact.adapter.DepartmentAdapter
import com.talvalin.rbdriver.ui.contact.adapter.SearchDriverAdapter
import com.talvalin.rbdriver.ui.power.QrcodeActivity
import com.talvalin.rbdriver.ui.team.adapter.DriverListAdapter
import com.talvalin.rbdriver.ui.team.adapter.GroupListAdapter
import com.talvalin.rbdriver.views.RTextView
import kotlinx.android.synthetic.main.module_activity_group_list.*
import java.io.Serializable

class GroupListActivity : BaseActivity(), TeamContract.View {
    /**
     * Created on first use; initView attaches this view to it before any request is sent.
     */
    private val mPresenter by lazy { TeamPresenter() }

    /**
     * Zero means no team id arrived in the extras, which is the "myteam" entry; initSelectedMenus
     * skips the left pane setup in that case.
     */
    private var teamId: Int = 0
    private var from: String = ""
    /**
     * Sibling teams and drivers from the previous screen's right pane, read back from the extras
     * in initData.
     */
    private var mSelectedGroups: List<Team>? = null
    private var mSelectedDrivers: List<Driver>? = null
    private var mGroupListAdapter: GroupListAdapter? = null
    private var driverTotal = 0

    /**
     * Presenter callback for a keyword search; it replaces the results adapter on each call, and
     * tapping a result opens that driver's detail screen by driver id.
     */
    override fun setSearchInfo(searchDatas: List<SearchData>) {
        llSearch.visibility = View.VISIBLE
        mRvSearch.adapter = SearchDriverAdapter(this, searchDatas) { driverVO ->
            val context: Context = this@GroupListActivity
            val intent = Intent(context, SelfDetailActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("key_driverid", driverVO.driver.driverId)
            context.startActivity(intent)
        }

    }

    @SuppressLint("SetTextI18n")
    override fun setTeamInfo(info: TeamData) {

        // Only the root entry builds the left pane here; drill-down screens fill it from extras in
        // initSelectedMenus.
        if (from == "myteam") {
            val leftTeam = arrayListOf<Team>()
            // Falls back to groupName when teamName is null, so the root label and breadcrumb
            // still get a name.
            val name = if (info.teamName == null) info.groupName else info.teamName
            val node = Node(0, 0, name)
            // Pushes the root breadcrumb, which onBackPressed pops again when this screen closes.
            App.mNodes.add(node)
            val team = Team(0, name, 0, info.total, 0, "", "", true)
            leftTeam.add(team)
            mRvLeftGroup.adapter = GroupListAdapter(leftTeam) {

            }

            val leftDriverList = arrayListOf<Driver>()

            val inviter = info.inviter
            if (inviter != null){
                leftDriverList.add(inviter)
            }
            mRvLeftMember.adapter = DriverListAdapter(leftDriverList) {

            }
            setLevel(App.mNodes)
        }

        val drivers = info.drivers
        val teams = info.teams
        // The empty placeholder appears only when both lists are present and empty; if either is
        // null it stays hidden.
        if ((drivers != null && drivers.size == 0) && (teams != null && teams.size == 0)) {
            icEmptyContact.visibility = View.VISIBLE
            icEmptyContact.findViewById<RTextView>(R.id.rtvInvite).setOnClickListener {
                val context: Context = this
                val intent = Intent(context, QrcodeActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        } else {
            icEmptyContact.visibility = View.GONE
        }

        // A tap marks only the tapped team as selected, then opens the next level with this
        // screen's teams and drivers as its left pane.
        mRvRightGroup.adapter = GroupListAdapter(info.teams) {
            info.teams?.forEach {
                it.isSelected = false
            }
            it.isSelected = true

            val context: Context = this
            val intent = Intent(context, GroupListActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val node = Node(it.teamId, it.groupId, it.teamName)
            App.mNodes.add(node)
            intent.putExtra(EXTRAS_TEAM_FROM, "team")
            val bundle = Bundle()
            // initData casts this value back to ArrayList<Team>, so the list sent here must be an
            // ArrayList or the next screen fails on the cast.
            bundle.putSerializable(EXTRAS_GROUP_DATA, info.teams as Serializable)
            // Drivers are optional in the bundle; initData checks containsKey before reading them.
            if (info.drivers != null)
                bundle.putSerializable(EXTRAS_DRIVER_DATA, info.drivers as Serializable)
            bundle.putInt(EXTRAS_TEAMID, it.teamId)
            bundle.putInt(EXTRAS_DRIVER_TOTAL, info.driverTotal)
            intent.putExtras(bundle)
            context.startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        // The member header is shown only for a positive count; for example, driverTotal 5 shows
        // "5人".
        if (info.driverTotal > 0) {
            icRight.visibility = View.VISIBLE
            icRight.findViewById<RTextView>(R.id.tvGroupName).text = "成员"
            icRight.findViewById<RTextView>(R.id.tvNum).text = "${info.driverTotal}人"
        } else {
            icRight.visibility = View.GONE
        }
        mRvRightMember.adapter = DriverListAdapter(info.drivers) {
        }

    }

    /**
     * Hides the breadcrumb bar when the trail is empty and rebuilds its adapter from the current
     * list on every call.
     */
    fun setLevel(nodes: List<Node>) {
        if (nodes.isNotEmpty()) {
            rv_department.visibility = View.VISIBLE
        } else {
            rv_department.visibility = View.GONE
        }
        rv_department.adapter = DepartmentAdapter(nodes)
    }

    override fun setLeaderInfo(info: Leader) {

    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun setBackMenuTitle(): String = "返回"

    override fun layoutId(): Int = R.layout.module_activity_group_list

    override fun initTitle(): String = "我的小队"

    override fun initData() {
        // initView reads from and teamId, so these values must be set here before it runs.
        from = intent.getStringExtra(EXTRAS_TEAM_FROM)
        val extras = intent.extras
        // Only drill-down launches carry a team id; group data is read unchecked under that key,
        // while driver data is read only if present.
        if (extras.containsKey(EXTRAS_TEAMID)) {
            teamId = extras.getInt(EXTRAS_TEAMID)
            driverTotal = extras.getInt(EXTRAS_DRIVER_TOTAL)
            mSelectedGroups = extras.getSerializable(EXTRAS_GROUP_DATA) as ArrayList<Team>
            if (extras.containsKey(EXTRAS_DRIVER_DATA)) {
                mSelectedDrivers = extras.getSerializable(EXTRAS_DRIVER_DATA) as ArrayList<Driver>
            }
        }
    }

    override fun initView() {
        mRvRightGroup.layoutManager = LinearLayoutManager(this)
        mRvRightMember.layoutManager = LinearLayoutManager(this)
        mRvLeftGroup.layoutManager = LinearLayoutManager(this)
        mRvLeftMember.layoutManager = LinearLayoutManager(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_department.layoutManager = linearLayoutManager
        mRvSearch.layoutManager = LinearLayoutManager(this)


        mPresenter.attachView(this)
        // Any other from value sends no request, leaving the panes filled only by the extras.
        when (from) {
            "myteam" -> {
                mPresenter.teamInfoByDriverId()
            }
            "team" -> {
                mPresenter.teamInfo(teamId)
            }
        }

        // Shows the trail built by earlier screens right away; in "myteam" mode setTeamInfo adds
        // the root node later and refreshes the bar.
        setLevel(App.mNodes)
        initSelectedMenus()
        setSearchContentListener()

    }

    override fun onBackPressed() {
        // Pops the node pushed when this screen was opened; the size check keeps an empty trail
        // from throwing.
        if (App.mNodes.size > 0) {
            App.mNodes.removeAt(App.mNodes.size - 1)
        }
        finish()
    }


    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the exit transition for every finish path,
        // including back.
        overridePendingTransition(0, 0)
    }

    private fun initSelectedMenus() {
        if (teamId != 0) {
            if (driverTotal > 0) {
                icLeft.visibility = View.VISIBLE
                icLeft.findViewById<RTextView>(R.id.tvGroupName).text = "成员"
                icLeft.findViewById<RTextView>(R.id.tvNum).text = "${driverTotal}人"
            } else {
                icLeft.visibility = View.GONE
            }
            // Tapping a sibling reloads the right pane in place through the presenter instead of
            // opening another screen, so its node takes the place of the last breadcrumb.
            mGroupListAdapter =
                    GroupListAdapter(mSelectedGroups!!) {
                        // 当前选中的小队
                        mSelectedGroups?.forEach {
                            it.isSelected = false
                        }
                        it.isSelected = true
                        // isSelected is changed in place on the adapter's own list, so the adapter
                        // must be told to rebind.
                        mGroupListAdapter?.notifyDataSetChanged()
                        if (App.mNodes.size > 0) {
                            App.mNodes.removeAt(App.mNodes.size - 1)
                        }
                        App.mNodes.add(Node(it.teamId, it.groupId, it.teamName))
                        setLevel(App.mNodes)
                        // 将选中的小队的信息重新加载
                        mPresenter.teamInfo(it.teamId)

                    }

            mRvLeftGroup.adapter = mGroupListAdapter
            mRvLeftMember.adapter = DriverListAdapter(mSelectedDrivers) {}


        }
    }


    override fun start() {

    }


    fun setSearchContentListener() {
        // Clearing focus after emptying the text triggers the focus listener's else branch, which
        // restores the main container.
        tvCancel.setOnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mSearchView.windowToken, 0)
            mSearchView.setText("")
            mSearchView.clearFocus()
        }
        mSearchView.setOnFocusChangeListener({ _, hasFocus ->
            if (hasFocus) {
                tvCancel.visibility = View.VISIBLE
                llContainer.visibility = View.GONE
                llSearch.visibility = View.VISIBLE
            } else {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mSearchView.windowToken, 0)
                tvCancel.visibility = View.GONE
                llSearch.visibility = View.GONE
                llContainer.visibility = View.VISIBLE
            }
        })
        mSearchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Whitespace-only input sends no request and leaves earlier results shown; each
                // non-blank edit sends the untrimmed text, so typing "ab" sends "a" and then "ab".
                if (s.trim().isNotEmpty()) {
                    mPresenter.searchMemberByKeywords(s.toString())
                }

            }
        })
    }

    /**
     * Extra keys shared by the sender in setTeamInfo and the reader in initData.
     */
    companion object {
        const val EXTRAS_TEAM_FROM = "extras_team_from"
        const val EXTRAS_GROUP_DATA = "extras_group_data"
        const val EXTRAS_TEAMID = "extras_teamid"
        const val EXTRAS_DRIVER_DATA = "extras_driver_data"
        const val EXTRAS_DRIVER_TOTAL = "extras_driver_total"
    }
}
