/*
 * Shows a team's leader and members, loaded through ContactPresenter. The "status" argument that
 * getInstance stores chooses which request initView sends. The presenter's results come back
 * through the View callbacks; only setLeader and setDrivers act on them. setLeader keeps the
 * leader id for the leader row, and setDrivers builds the member list. Tapping the leader row or a
 * member opens SelfDetailActivity with that driver's id.
 */
package com.talvalin.rbdriver.ui.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.talvalin.rbdriver.MVP.contract.ContactContract
import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.MVP.model.bean.Group
import com.talvalin.rbdriver.MVP.model.bean.Node
import com.talvalin.rbdriver.MVP.model.bean.RequestEntity
import com.talvalin.rbdriver.MVP.presenter.ContactPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.ui.contact.adapter.DriverAdapter
import com.talvalin.rbdriver.utils.UserInfoUtil
import kotlinx.android.synthetic.main.module_fragment_team_contact.*

class TeamContactFragment : BaseFragment(), ContactContract.View {


    // Set only by getInstance and kept nowhere else, so a fragment the system recreates has it
    // null.
    private var mTitle: String? = null
    // The leader's id, 0 until setLeader gives a value; tapping the leader row before that sends
    // 0.
    private var driverId: Int =0
    private val mPresenter by lazy {
        ContactPresenter()
    }

    override fun setLevel(nodes: List<Node>) {

    }

    override fun showError(msg: String, errorCode: Int) {

    }

    override fun setLeader(leader: Driver?) {
        // A null leader resets the id to 0, so the leader row then opens the detail for id 0.
        driverId = leader?.leaderId ?: 0
    }

    override fun setSearchContent(drivers: List<Driver>) {

    }

    override fun setMemberInfo(data: Driver) {

    }

    override fun setGroupList(groups: List<Group>) {

    }

    override fun setDrivers(drivers: List<Driver>) {
        // Each call installs a new adapter over the given list, replacing any earlier one.
        mRvMember.adapter = DriverAdapter(drivers) { driver ->
            val context: Context = activity!!
            val intent = Intent(context, SelfDetailActivity::class.java)
            // Starting from a non-Activity context requires a new task
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(SelfDetailActivity.EXTRAS_KEY_DRIVERID, driver.driverId)
            context.startActivity(intent)
        }

    }


    // Read fresh each time. Missing arguments or a missing status give "", which matches neither
    // branch below.
    private val mStatus: String get() = arguments?.getString("status") ?: ""
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun getLayoutId(): Int {
        return R.layout.module_fragment_team_contact
    }

    override fun initView() {
        mPresenter.attachView(this)
        mRvTearm.layoutManager = LinearLayoutManager(activity)
        mRvMember.layoutManager = LinearLayoutManager(activity)
        // mStatus is the status getInstance put in the arguments; any value other than "team" or
        // "group" loads nothing.
        when (mStatus) {
            "team" -> {
                // Sends the current user's id with 0. getUserId()!! throws if no user id is
                // available.
                mPresenter.getTeamContacts(RequestEntity(UserInfoUtil.getUserId()!!, 0))

            }
            "group" -> {
                // Sends 0 as the id with 1, in place of the user id used for "team".
                mPresenter.getTeamContacts(RequestEntity(0, 1))

            }
        }

        mRlLeader. setOnClickListener {
            val context: Context = activity!!
            val intent = Intent(context, SelfDetailActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Sends the leader's id, kept by setLeader.
            intent.putExtra(SelfDetailActivity.EXTRAS_KEY_DRIVERID, driverId)
            context.startActivity(intent)
        }
    }

    override fun lazyLoad() {

    }


    companion object {

        /**
         * The status is kept in the arguments, so a fragment the system recreates fetches the same
         * contacts; the title lives only in a field.
         */
        fun getInstance(title: String, status: String): TeamContactFragment {
            val fragment = TeamContactFragment()
            val bundle = Bundle()
            // The bundle is the same object later filled by putString, so assigning it before
            // putting the status still stores the status.
            fragment.arguments = bundle
            fragment.mTitle = title
            bundle.putString("status", status)
            return fragment
        }
    }

}
