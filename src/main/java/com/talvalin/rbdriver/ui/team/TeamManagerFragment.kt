/*
 * Shows a team manager's details, a list of recent contacts and a driver search in one screen.
 * initView attaches the view to TeamPresenter, sets up both lists, wires the search box and asks
 * for leader info. The presenter answers through setLeaderInfo and setSearchInfo. Recent contacts
 * are read from the local database on every onResume. Focus on the search box switches between the
 * search panel and the team panel.
 */
package com.talvalin.rbdriver.ui.team

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.MVP.contract.TeamContract
import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.MVP.model.bean.Leader
import com.talvalin.rbdriver.MVP.model.bean.SearchData
import com.talvalin.rbdriver.MVP.model.bean.TeamData
import com.talvalin.rbdriver.MVP.presenter.TeamPresenter
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.db.RecentContact
import com.talvalin.rbdriver.db.RecentContactTable
import com.talvalin.rbdriver.db.database
import com.talvalin.rbdriver.db.parseList
import com.talvalin.rbdriver.ui.contact.MyTeamListActivity
import com.talvalin.rbdriver.ui.contact.SelfDetailActivity
import com.talvalin.rbdriver.ui.contact.adapter.DriverAdapter
import com.talvalin.rbdriver.ui.contact.adapter.SearchDriverAdapter
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.views.SelectConfirmDialog
import kotlinx.android.synthetic.main.module_fragment_team_manager.*
import org.jetbrains.anko.db.select
import java.util.ArrayList

class TeamManagerFragment : BaseFragment(), TeamContract.View {

    /**
     * Created on first use in initView; attachView must run before any presenter request so that
     * results reach this view.
     */
    private val mPresenter by lazy { TeamPresenter() }
    override fun setLeaderInfo(info: Leader) {
        tvTypeName.text=getString(R.string.typeName,"驾管")
        mTvLeader.text=info.leaderName
        // The call action is handed to the dialog as a lambda; the phone is dialled only when the
        // dialog runs that lambda.
        ftvPhone.setOnClickListener {
            SelectConfirmDialog(info.phone,"呼叫"){
                AppUtils.callPhone(App.context,info.phone)
            }.show(fragmentManager,"callDialog")
        }
    }

    override fun setTeamInfo(info: TeamData) {
    }

    /**
     * Each result list replaces the adapter and forces the search panel visible. A tapped result
     * opens the detail screen with its driver id, using the same extra key as the recent-contact
     * list.
     */
    override fun setSearchInfo(datas: List<SearchData>) {
        llSearch.visibility = View.VISIBLE
        mRvSearch.adapter=SearchDriverAdapter(activity,datas){
            val intent=Intent(activity,SelfDetailActivity::class.java)
            intent.putExtra("key_driverid",it.driver.driverId)
            startActivity(intent)
        }

    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun getLayoutId(): Int =R.layout.module_fragment_team_manager

    /**
     * Layout managers are set here before any adapter is assigned, and attachView comes before
     * leaderInfo so the reply has a view to reach.
     */
    override fun initView() {
        mPresenter.attachView(this)
        mRvSearch.layoutManager=LinearLayoutManager(activity)
        mRecylerView.layoutManager=LinearLayoutManager(activity)
        setSearchListener()
        mPresenter.leaderInfo()
        mTvMyTearm.setOnClickListener {
            val intent=Intent(activity,MyTeamListActivity::class.java)
            intent.putExtra("extras_team_from", "home")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list when the user comes back from a detail screen.
        setRecentContact()
    }

    private fun setRecentContact() {
        // activity!! throws if the fragment is not attached when this runs.
        activity!!.database.use {
            // Each row map is copied into a HashMap and wrapped as a RecentContact.
            val list = select(RecentContactTable.TABLE_NAME).parseList { RecentContact(HashMap(it)) }
            val drivers=ArrayList<Driver>()
            for (recentContact in list){
               // Only driverId and realName come from the table; every other Driver field is
               // filled with an empty string or zero.
               val driver=Driver(recentContact.driverId,recentContact.realName,"","",
                        "",0,"",0,"","","","","",0)
                drivers.add(driver)
            }
            mRecylerView.adapter=DriverAdapter(drivers){
                val intent=Intent(activity,SelfDetailActivity::class.java)
                intent.putExtra("key_driverid",it.driverId)
                startActivity(intent)
            }
        }

    }

    private fun setSearchListener() {
        // Clearing the text gives an empty string, so afterTextChanged sends no search. Clearing
        // focus triggers the focus listener's else branch, which restores the team panel.
        tvCancel.setOnClickListener {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).
                    hideSoftInputFromWindow(mSearchView.windowToken, 0)
            mSearchView.setText("")
            mSearchView.clearFocus()
        }

        // Focus shows the search panel and cancel button and hides the title and team panel;
        // losing focus hides the keyboard and reverses all four.
        mSearchView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                tvCancel.visibility = View.VISIBLE
                rl_title.visibility = View.GONE
                llSearch.visibility = View.VISIBLE
                ll_team.visibility = View.GONE
            } else {
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).
                        hideSoftInputFromWindow(mSearchView.windowToken, 0)
                tvCancel.visibility = View.GONE
                rl_title.visibility = View.VISIBLE
                llSearch.visibility = View.GONE
                ll_team.visibility = View.VISIBLE
            }

        }
        mSearchView.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Blank input is skipped, but the untrimmed text is what gets sent. For example, "
                // " sends nothing, while " Li" searches for " Li".
                if (s.trim().isNotEmpty()){
                    mPresenter.searchMemberByKeywords(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun lazyLoad() {
    }

    companion object {
        /**
         * Returns a new fragment on each call, with no arguments.
         */
        fun getInstance(): TeamManagerFragment {
            return TeamManagerFragment()
        }
    }

}
