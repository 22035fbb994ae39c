/*
 * Fragment that shows a driver's team and referral status: referral rewards, a manager-fee,
 * self-managed or team-building panel, a reward carousel and an order ranking list. initView
 * attaches itself to the presenter and requests the ranking and the contact info, and it requests
 * both again on each pull-to-refresh. The results arrive through setTeamRank and setContactInfo,
 * and each of those ends the refresh spinner. Most panels and the three header buttons open other
 * screens through Intents, and some pass amounts from the latest contact data as extras.
 */
package com.talvalin.rbdriver.ui.team

import android.content.Intent
import android.view.View
import android.support.v7.widget.LinearLayoutManager
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.contract.TeamContactContract
import com.talvalin.rbdriver.MVP.model.bean.ContactInfoData
import com.talvalin.rbdriver.MVP.model.bean.Leader
import com.talvalin.rbdriver.MVP.model.bean.TeamOrderRankData
import com.talvalin.rbdriver.MVP.presenter.TeamContactPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.ui.power.QrcodeActivity
import com.talvalin.rbdriver.ui.team.adapter.DriverRecommRewardAdapter
import com.talvalin.rbdriver.ui.team.adapter.TeamOrderRankAdapter
import com.talvalin.rbdriver.ui.team.managerfee.ManagerFeeDetail2Activity
import com.talvalin.rbdriver.ui.team.reward.RewardDetailActivity
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.views.SelectConfirmDialog
import com.talvalin.rbdriver.views.riseNumber.RiseNumberTextView
import com.talvalin.rbdriver.views.stepview.PointBean
import kotlinx.android.synthetic.main.module_fragment_team_contact_manager.*

class TeamContactFragment : BaseFragment(), View.OnClickListener, TeamContactContract.View {

    // Created lazily, so the presenter is first built in initView when attachView is called.
    private val mPresenter: TeamContactPresenter by lazy {
        TeamContactPresenter()
    }

    // Delegated to RbPreference with key "city_code" and default "hz". It is read only to build
    // the promotion-rule URL in onClick.
    private var cityCode: String by RbPreference("city_code", "hz")

    override fun setContactInfo(contactInfoData: ContactInfoData) {

        // The fee string is parsed as a float, so a non-numeric value throws
        // NumberFormatException. "0" or a negative amount shows the no-reward layout.
        if (contactInfoData.driverTotalRecommRewardFee.toFloat() > 0) {
            rlHasReward.visibility = View.VISIBLE
            llNoReward.visibility = View.GONE

        } else {
            rlHasReward.visibility = View.GONE
            llNoReward.visibility = View.VISIBLE
        }

        // The listeners are set again on every call, so they capture the newest contactInfoData
        // rather than the first one.
        llNoReward.setOnClickListener {
            startActivity(Intent(activity, QrcodeActivity::class.java))
        }

        rlHasReward.setOnClickListener {
            val intent = Intent(activity, RewardDetailActivity::class.java)
            intent.putExtra("key_extras_cur_reward", contactInfoData.driverCurrentMonthRecommRewardFee)
            intent.putExtra("key_extras_total_reward", contactInfoData.driverTotalRecommRewardFee)
            startActivity(intent)

        }

        // Only "10", "20" and "30" switch the manager panels. Any other status leaves the panels
        // as the previous call left them.
        when (contactInfoData.manageStatus) {
            "10" -> {
                showSelfTeamManager()
            }
            "20" -> {
                showTeamManagerFee(contactInfoData)
            }
            "30" -> {
                showPreTeam(contactInfoData)
            }
        }

        setTextFloatAnimation(tvDriverCurMonthRecommRewardFee, contactInfoData.driverCurrentMonthRecommRewardFee)
        tvDriverTotalRecommRewardFee.setText(contactInfoData.driverTotalRecommRewardFee)

        //轮播
        if (contactInfoData.driverRecommRewardList.isNotEmpty()) {

            // The adapter is created once. Later calls hand it the new list.
            if (mDriverRecommRewardAdapter == null) {
                mDriverRecommRewardAdapter = DriverRecommRewardAdapter(contactInfoData.driverRecommRewardList, activity)
                xmqv.setAdapter(mDriverRecommRewardAdapter)

            } else {
                mDriverRecommRewardAdapter?.setData(contactInfoData.driverRecommRewardList)
            }
        }

        // Both data callbacks end the refresh, so one pull stops spinning as soon as either
        // response is handled.
        refreshLayout.finishRefresh()
    }

    private fun showTeamManagerFee(contactInfoData: ContactInfoData) {
        llNoManagerFee.visibility = View.GONE
        rlHasManagerFee.visibility = View.VISIBLE
        llPrepTeam.visibility = View.GONE
        setTextFloatAnimation(tvDriverCurMonthManageFee, contactInfoData.driverCurrentMonthManageFee)
        tvDriverTotalManageFee.setText(contactInfoData.driverTotalManageFee)

        rlHasManagerFee.setOnClickListener {
            val intent = Intent(activity, ManagerFeeDetail2Activity::class.java)
            intent.putExtra("key_extras_cur_manager_fee", contactInfoData.driverCurrentMonthManageFee)//本月管理费
            intent.putExtra("key_extras_total_manager_fee", contactInfoData.driverTotalManageFee)//累计管理费
            startActivity(intent)
        }
    }

    private fun showPreTeam(contactInfoData: ContactInfoData) {
        llNoManagerFee.visibility = View.GONE
        rlHasManagerFee.visibility = View.GONE
        llPrepTeam.visibility = View.VISIBLE

        // teamProgress is read as "done/total". For example, "2/5" gives progress 2 and limitNum
        // 5, and the label asks for 3 more. A value without "/" throws IndexOutOfBoundsException,
        // and non-integer parts throw NumberFormatException.
        val progresses = contactInfoData.teamProgress.split("/")
        val progress = progresses[0].toInt()
        val limitNum = progresses[1].toInt()

        // limitNum is the number of steps; the "still needed" count is what progress leaves of it.
        rtvNumInvited.setText("已邀请" + progress + "人")
        rtvNumLimitInvited.setText("组队成功还需邀请" + (limitNum - progress) + "人")
        setStepDatas(progress, limitNum)

        llPrepTeam.setOnClickListener {
            startActivity(Intent(activity, QrcodeActivity::class.java))
        }

    }

    private fun showSelfTeamManager() {
        llNoManagerFee.visibility = View.VISIBLE
        rlHasManagerFee.visibility = View.GONE
        llPrepTeam.visibility = View.GONE

        llNoManagerFee.setOnClickListener {
            startActivity(Intent(activity, QrcodeActivity::class.java))
        }
    }

    // Builds one PointBean per step. With progress 2 and limitNum 5, indices 0 and 1 get state 1,
    // index 2 gets PointBean("", 1, true, false), and indices 3 and 4 get state 0. If progress is
    // at least limitNum, every step gets state 1 and none gets the flagged form.
    fun setStepDatas(teamprogress: Int, limitNum: Int) {

        val stepBeanList = arrayListOf<PointBean>()

        for (i in 0 until limitNum) {
            var stepBean = PointBean("", 0)
            if (i <= teamprogress) {
                stepBean = PointBean("", 1)
                if (i == teamprogress) {
                    stepBean = PointBean("", 1, true, false)
                }
            }

            stepBeanList.add(stepBean)
        }

        stepView.setStepNum(stepBeanList)
    }

    // Parses the amount as a float and runs the rise animation over 3000 ms. A non-numeric string
    // throws before the animation starts.
    fun setTextFloatAnimation(tv: RiseNumberTextView, apr: String) {

        tv.withNumberForUnit(apr.toFloat())
        tv.setDuration(3000)
        tv.start()
    }

    // Integer form of the same animation. toInt throws on decimal strings such as "1.5".
    fun setTextIntAnimation(tv: RiseNumberTextView, apr: String) {
        tv.withNumber(apr.toInt())
        tv.setDuration(3000)
        tv.start()
    }

    // Kept across setContactInfo calls so the carousel keeps one adapter and later lists go
    // through setData.
    private var mDriverRecommRewardAdapter: DriverRecommRewardAdapter? = null
    override fun setTeamRank(teamOrderRankData: TeamOrderRankData) {
        tvDate.setText(teamOrderRankData.date)
        // A new adapter is built for each ranking result, which replaces the whole list.
        mRecylerView.adapter = TeamOrderRankAdapter(teamOrderRankData.totalOrderRank)
        refreshLayout.finishRefresh()
    }

    override fun setLeaderInfo(info: Leader) {
        mLeader = info
    }

    private var mLeader: Leader? = null

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }


    companion object {
        fun getInstance(): TeamContactFragment {
            return TeamContactFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.module_fragment_team_contact_manager
    }

    // Left empty because the data requests are made in initView.
    override fun lazyLoad() {
    }

    override fun initView() {
        // Attaching before the two requests lets their results reach this view.
        mPresenter.attachView(this)
        mPresenter.teamOrderRank()
        mPresenter.getContactInfo()

        mRecylerView.layoutManager = LinearLayoutManager(activity)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            mPresenter.teamOrderRank()
            mPresenter.getContactInfo()
        }
        tvTeam.setOnClickListener(this)
        tvJG.setOnClickListener(this)
        tvKF.setOnClickListener(this)
    }

    // Compares the clicked view by reference with the three header TextViews.
    override fun onClick(v: View?) {
        if (v == tvKF){
            // The dialog shows the number with dashes, and its confirm action dials the
            // digits-only form through AppUtils.
            SelectConfirmDialog("400-0123-456", "呼叫"){
                AppUtils.callPhone(App.context, "4000123456")
            }.show(fragmentManager,"callDialog")
        } else if (v == tvTeam) {
            val intent = Intent(activity, GroupListActivity::class.java)
            intent.putExtra("extras_team_from", "myteam")
            startActivity(intent)

        } else if (v == tvJG) {
            val intent = Intent(activity, CommonWebViewActivity::class.java)
            // The rule page path includes the stored city code, so each city loads its own page.
            intent.putExtra("key_url", "http://resources.fleet.example/app/h5/$cityCode/upgrade_rule.html")
            intent.putExtra("key_title", "晋升规则")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
