/*
 * Shows the recent contacts stored in the local database as a driver list, plus a link to the team
 * list. initView reads every row of RecentContactTable, turns each into a Driver, and binds a
 * DriverAdapter whose item tap opens SelfDetailActivity with that driverId. lazyLoad loads
 * nothing.
 */
package com.talvalin.rbdriver.ui.contact

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.db.RecentContact
import com.talvalin.rbdriver.db.RecentContactTable
import com.talvalin.rbdriver.db.database
import com.talvalin.rbdriver.db.parseList
import com.talvalin.rbdriver.ui.contact.adapter.DriverAdapter

import org.jetbrains.anko.db.select

/**
 * 主页通讯录列表
 */
class HomeContactFragment : BaseFragment() {
    private var mTitle: String? = null
    override fun getLayoutId(): Int = R.layout.module_fragment_contact
    companion object {
        fun getInstance(title: String): HomeContactFragment {
            val fragment = HomeContactFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    override fun initView() {
        val mRecylerView = requireView().findViewById<RecyclerView>(R.id.mRecylerView)
        mRecylerView.layoutManager = LinearLayoutManager(activity)
        val mTvMyTearm = requireView().findViewById<TextView>(R.id.mTvMyTearm)
        // Opens MyTeamListActivity with "home" as its origin.
        mTvMyTearm.setOnClickListener {
            val intent = Intent(activity, MyTeamListActivity::class.java)
            intent.putExtra(MyTeamListActivity.EXTRAS_TEAM_FROM, "home")
            startActivity(intent)
        }
        activity!!.database.use {

            // Each row map is copied into a HashMap for RecentContact. An empty table gives an
            // empty list and an adapter with no items.
            val recentContacts = select(RecentContactTable.TABLE_NAME).parseList { RecentContact(HashMap(it)) }
            val datas = ArrayList<Driver>()

            for (recentContact in recentContacts) {
                // Only driverId and realName come from the stored row. Every other Driver field is
                // an empty string or 0, so the adapter and the click handler get nothing else
                // about the driver.
                datas.add(Driver(recentContact.driverId, recentContact.realName, "", "", "", 0, "", 0, "", "", "", "", "", 0))
            }

            requireView().findViewById<RecyclerView>(R.id.mRecylerView).adapter = DriverAdapter(datas) {

                val intent = Intent(activity, SelfDetailActivity::class.java)
                intent.putExtra(SelfDetailActivity.EXTRAS_KEY_DRIVERID, it.driverId)
                startActivity(intent)
            }
        }
    }

    override fun lazyLoad() {
    }
}
