/*
 * Shows one level of a team hierarchy (leader, member drivers and sub-teams) with a breadcrumb row
 * and a member search. The screen's mode and team id come from intent extras, and initView asks
 * the presenter for team data by team id or by the current driver. The presenter calls back
 * setTeamInfo or setSearchInfo. Tapping a sub-team appends a Node to the shared App.mNodes list
 * and opens another instance of this activity, and onBackPressed removes it again, so the list
 * follows the stack of open team screens.
 */
package com.talvalin.rbdriver.ui.contact

import android.content.Context
import android.content.Intent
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
import com.talvalin.rbdriver.MainActivity
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.contact.adapter.DepartmentAdapter
import com.talvalin.rbdriver.ui.contact.adapter.DriverAdapter
import com.talvalin.rbdriver.ui.contact.adapter.GroupAdapter
import com.talvalin.rbdriver.ui.contact.adapter.SearchDriverAdapter
import kotlinx.android.synthetic.main.module_activity_team.*

class MyTeamListActivity : BaseActivity(), TeamContract.View {

    private val mPresenter by lazy { TeamPresenter() }
    // Holds "team" or "home" to choose which presenter request initView makes; any other value
    // makes no request.
    private var from = ""
    // Stays 0 unless the launching intent carries EXTRAS_TEAMID.
    private var teamId = 0
    private var driverId = 0

    private var hasLeader = false



    override fun setLeaderInfo(info: Leader) {

    }

    // Each of the three sections handles its own part of the response, including a missing leader
    // or driver list.
    override fun setTeamInfo(info: TeamData) {
        setLeader(info.leader)
        setDrivers(info.drivers)
        setGroupList(info.teams)
    }

    override fun setSearchInfo(datas: List<SearchData>) {
        llSearch.visibility = View.VISIBLE
        // Tapping a result opens that driver's detail screen; data.driver!! throws if a result has
        // no driver.
        mRvSearch.adapter = SearchDriverAdapter(this, datas, itemClickListener = { data ->
            val intent = Intent(this@MyTeamListActivity, SelfDetailActivity::class.java)
            intent.putExtra("key_driverid", data.driver!!.driverId)
            startActivity(intent)
        })
    }

    override fun initTitle(): String {
        return ""
    }

    // The breadcrumb row appears only past the root level: root plus one sub-team gives two nodes
    // and a visible row, while the root alone hides it.
    fun setLevel(nodes: MutableList<Node>) {
        if (nodes.size > 1) {
            rv_department.visibility = View.VISIBLE
        } else {
            rv_department.visibility = View.GONE
        }
        rv_department.adapter = DepartmentAdapter(nodes)

    }

    fun setLeader(leader: Driver?) {

        if (leader != null) {
            mRlLeader.visibility = View.VISIBLE
            mTvLeader.text = leader!!.leaderName
            // The !! throws if the leader has no driverId.
            driverId = leader!!.driverId!!
            tvTypeName.text = getString(R.string.typeName, leader.roleName)
        } else {
            mRlLeader.visibility = View.GONE
        }

        // The listener is attached even when the leader row is hidden, and it passes leaderId,
        // which may be null.
        mRlLeader.setOnClickListener {
            val intent = Intent(this@MyTeamListActivity, SelfDetailActivity::class.java)
            intent.putExtra("key_driverid", leader?.leaderId)
            startActivity(intent)
        }
    }

    fun setGroupList(teams: List<Team>?) {

        // Throws on a null list, so callers must pass a non-null team list.
        teams!!

        // Only hides the panel; this method never makes it visible again.
        if (teams.isEmpty()) {
            rl_team.visibility = View.GONE
        }

        // The node is appended before the child screen starts, so the child's initData already
        // sees the deeper breadcrumb.
        mRvTearm.adapter = GroupAdapter(teams, itemClickListener = { group ->
            val node = Node(group.teamId, group.groupId, group.teamName)
            App.mNodes.add(node)
            val intent = Intent(this@MyTeamListActivity, MyTeamListActivity::class.java)
            intent.putExtra(EXTRAS_TEAM_FROM, "team")
            intent.putExtra(EXTRAS_TEAMID, group.teamId)
            startActivity(intent)
        })

    }

    fun setDrivers(drivers: List<Driver>?) {

        mRvMember.adapter = DriverAdapter(drivers, itemClickListener = { driver ->
            val intent = Intent(this@MyTeamListActivity, SelfDetailActivity::class.java)
            intent.putExtra("key_driverid", driver.driverId)
            startActivity(intent)
        })
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    companion object {

        const val EXTRAS_TEAM_FROM = "extras_team_from"
        const val EXTRAS_TEAMID = "extras_teamid"
    }

    override fun layoutId(): Int = R.layout.module_activity_team

    override fun start() {

    }

    override fun initData() {
        // The launching intent must carry EXTRAS_TEAM_FROM, because a missing extra cannot be
        // stored in this non-null String.
        from = intent.getStringExtra(EXTRAS_TEAM_FROM)
        if (intent.hasExtra(EXTRAS_TEAMID)) {
            teamId = intent.getIntExtra(EXTRAS_TEAMID, 0)
        }

        // Passes the shared list itself, so the breadcrumb reflects App.mNodes at the moment this
        // screen opens.
        setLevel(App.mNodes)

    }

    override fun initView() {
        mPresenter.attachView(this)
        setTitleBarGone()
        mRvTearm.layoutManager = LinearLayoutManager(this)
        mRvMember.layoutManager = LinearLayoutManager(this)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_department.layoutManager = linearLayoutManager
        mRvSearch.layoutManager = LinearLayoutManager(this)

        // Depends on from and teamId, so the extras must already have been read when this runs.
        when (from) {

            "team" -> mPresenter.teamInfo(teamId)
            "home" -> mPresenter.teamInfoByDriverId()
        }

        tvBack.setOnClickListener { onBackPressed() }
        // Returns to MainActivity on tab index 2, and CLEAR_TOP clears the team screens stacked
        // above it.
        tv_close.setOnClickListener {
            val intent = Intent(this@MyTeamListActivity, MainActivity::class.java)
            intent.putExtra("currTabIndex", 2)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        // Clearing focus also fires the focus listener below, which restores the team views and
        // hides the results.
        tvCancel.setOnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mSearchView.windowToken, 0)
            mSearchView.setText("")
            mSearchView.clearFocus()
        }

        mSearchView.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Gaining focus hides the title, the team content and the breadcrumb so that only
                // the search area remains.
                if (hasFocus) {
                    tvCancel.visibility = View.VISIBLE

                    rl_title.visibility = View.GONE
                    scoller.visibility = View.GONE
                    rv_department.visibility = View.GONE
                } else {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(mSearchView.windowToken, 0)
                    tvCancel.visibility = View.GONE
                    rl_title.visibility = View.VISIBLE
                    scoller.visibility = View.VISIBLE
                    llSearch.visibility = View.GONE
                    // Uses the same rule as setLevel, so the breadcrumb comes back only when more
                    // than one node exists.
                    rv_department.visibility = if (App.mNodes.size > 1) View.VISIBLE else View.GONE
                }
            }
        })
        mSearchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Blank or whitespace-only input sends no search, and any earlier results stay on
                // screen.
                if (s.trim().length > 0) {
                    mPresenter.searchMemberByKeywords(s.toString())
                }
            }
        })
    }

    override fun onBackPressed() {
        // The root node is never removed, so App.mNodes keeps at least one entry when this is the
        // last team screen.
        if (App.mNodes.size > 1) {
            App.mNodes.removeAt(App.mNodes.size - 1)
        }
        finish()
    }
}
