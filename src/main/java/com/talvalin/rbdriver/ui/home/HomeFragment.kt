/*
 * Shows the driver home screen: a news marquee, two circular progress rings for mileage pricing
 * and order earnings, a violation badge and a three-page ranking pager that turns by itself.
 * initView attaches the presenter and starts the loads. The presenter answers through the
 * HomeContract.View callbacks, and each one fills its views and ends the pull-to-refresh. A Timer
 * turns the pager every three seconds by posting to a main-thread Handler, with the shared count
 * field as the next page index. Pulling to refresh reloads the data and restarts that timer,
 * picking a tab stops it, and destroying the view cancels it.
 */
package com.talvalin.rbdriver.ui.home

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.Html
import android.view.View
import com.talvalin.rbdriver.MVP.contract.HomeContract
import com.talvalin.rbdriver.MVP.model.bean.HomeData
import com.talvalin.rbdriver.MVP.model.bean.IllegalCountData
import com.talvalin.rbdriver.MVP.model.bean.OrderRankData
import com.talvalin.rbdriver.MVP.presenter.HomePresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.base.BaseFragmentAdapter
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.ui.home.billboard.BillboardFragment
import com.talvalin.rbdriver.ui.home.news.MessageCenterActivity
import com.talvalin.rbdriver.utils.ImageUtils
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.utils.UnitUtils
import com.talvalin.rbdriver.utils.UserInfoUtil
import com.talvalin.rbdriver.views.CircleImageView
import com.talvalin.rbdriver.views.CircleProgressBar
import com.talvalin.rbdriver.views.CustomViewPager
import com.talvalin.rbdriver.views.RTextView
import com.talvalin.rbdriver.views.riseNumber.RiseNumberTextView
import com.talvalin.rbdriver.views.xmarqueeView.XMarqueeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import tablayout.SlidingTabLayout
import tablayout.listener.OnTabSelectListener

class HomeFragment : BaseFragment(), HomeContract.View {
    private var mFragments: ArrayList<Fragment>? = null
    private var mFragmentAdapter: BaseFragmentAdapter? = null
    /**
     * Created in initView on the main thread, so the page turns that the timer thread sends
     * through it run on that thread.
     */
    private var mHandler: Handler? = null
    /**
     * Replaced on each resetTimeCount, which cancels the old timer first, so only one timer runs
     * at a time.
     */
    private var mTimer: Timer? = null

    /**
     * Built on first use, which is the attachView call in initView.
     */
    private val mPresenter: HomePresenter by lazy {
        HomePresenter()
    }
    private var mMarqueeViewAdapter: MarqueeViewAdapter? = null
    private var illegalCount by RbPreference("illegalCount", "")
    private var cityCode by RbPreference("city_code", "hz")
    /**
     * Index of the next pager page. The handler shows page count and then increments it, and the
     * timer task wraps it to 0 once it passes 2, so pages cycle 0, 1, 2, 0.
     */
    private var count = 0

    companion object {
        /**
         * Returns a new fragment with no arguments on each call.
         */
        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun showError(msg: String, errorCode: Int) {

    }

    override fun showActiveDialog(url: String) {
        // An empty url opens nothing. Otherwise the page opens with isAndroid=1 added as a query
        // string, so a.html becomes a.html?isAndroid=1.
        if (url.isNotEmpty()) {
            CommonWebViewActivity.launch(activity!!, "", "$url?isAndroid=1")
        }
    }

    override fun showViolation(data: IllegalCountData) {
        // The badge is shown first and hidden only in the zero case: 150 unresolved shows "...", 5
        // shows "5", and 0 hides it.
        view.findViewById<RTextView>(R.id.tvMsg).visibility = View.VISIBLE
        when {
            data.undisposed > 99 -> {
                view.findViewById<RTextView>(R.id.tvMsg).text = "..."
            }
            data.undisposed == 0 -> {
                view.findViewById<RTextView>(R.id.tvMsg).visibility = View.GONE
            }
            else -> {
                view.findViewById<RTextView>(R.id.tvMsg).text = data.undisposed.toString()
            }
        }
        // The listener is set again on each result, and each new one replaces the previous one.
        view.findViewById<View>(R.id.vMsgArea).setOnClickListener {
            startActivity(Intent(activity, MessageCenterActivity::class.java))
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun setOrderRank(data: OrderRankData) {
        view.findViewById<RTextView>(R.id.tvDate).text = data.date
        // Rebuilds the three ranking pages with the new data, which also restarts the rotation
        // timer.
        loadBillboard(data)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    @SuppressLint("SetTextI18n")
    override fun setHomeData(data: HomeData) {
        // The adapter is built once with the first news list. Later calls hand it each new
        // data.news.
        if (mMarqueeViewAdapter == null) {
            mMarqueeViewAdapter = MarqueeViewAdapter(data.news, activity)
            view.findViewById<XMarqueeView>(R.id.xmqv).setAdapter(mMarqueeViewAdapter)
        } else {
            mMarqueeViewAdapter?.setData(data.news)
        }
        // Both progress strings are split on "/". The first part must parse as an integer, and a
        // second part must exist wherever it is compared, or toInt or the index throws.
        if (data.mileageProgress.isNotEmpty()) {
            val mileageProgress = data.mileageProgress.split("/")
            if (data.isMileageLease) {
                // The ring runs from total mileage to total plus the distance still needed, so 300
                // km with 100 to go fills 75%. It uses the first color set only above level 1.
                simulateProgress(
                    view.findViewById(R.id.rnTvMileage),
                    view.findViewById(R.id.cp),
                    data.totalMileage.toFloat(),
                    data.totalMileage.toFloat() + data.nextLevelDiffMileage.toFloat(),
                    (mileageProgress[0]).toInt() > 1
                )
                when {
                    // Level 1 and the middle levels get the same texts. Only the case where both
                    // parts are equal shows the fixed message and the per-km unit.
                    mileageProgress[0] == "1" -> {
                        view.findViewById<RTextView>(R.id.tvLevel).text = data.nowLevelFee + "元"
                        view.findViewById<RTextView>(R.id.tvNextLevelLease).text =
                            Html.fromHtml("距离下档（" + data.nextLevelFee + "元/公里）<br/>还需行驶<font color=\"#02bb8d\">" + (data.nextLevelDiffMileage) + "</font>公里")
                    }
                    mileageProgress[0] == mileageProgress[1] -> {//已达到最高档
                        view.findViewById<RTextView>(R.id.tvLevel).text = data.nowLevelFee + "元/KM"
                        view.findViewById<RTextView>(R.id.tvNextLevelLease).text =
                            "已达到最低价格 请继续保持哦！"
                    }
                    else -> {
                        view.findViewById<RTextView>(R.id.tvLevel).text = data.nowLevelFee + "元"
                        view.findViewById<RTextView>(R.id.tvNextLevelLease).text =
                            Html.fromHtml("距离下档（" + data.nextLevelFee + "元/公里）<br/>还需行驶<font color=\"#02bb8d\">" + data.nextLevelDiffMileage + "</font>公里")
                    }
                }
            } else {
                // The ring is full (100 of 100). Because the last argument is the negation of
                // isMileageLease, which is false here, the number is replaced by the fixed text.
                // The level label is hidden.
                simulateProgress(
                    view.findViewById(R.id.rnTvMileage),
                    view.findViewById(R.id.cp),
                    100f,
                    100f,
                    true,
                    !data.isMileageLease
                )
                view.findViewById<RTextView>(R.id.tvLevel).visibility = View.GONE
                view.findViewById<RTextView>(R.id.tvNextLevelLease).text =
                    "当前车型为${UserInfoUtil.getCarInfo()?.carModelName}免电费"
            }

        } else {
            // With no mileage progress the ring is empty (0 of 100) and drawn in the first color
            // set.
            view.findViewById<RTextView>(R.id.tvLevel).text = data.nowLevelFee + "元"
            simulateProgress(
                view.findViewById(R.id.rnTvMileage),
                view.findViewById(R.id.cp),
                0f,
                100f,
                true,
                !data.isMileageLease
            )
        }
        if (data.orderProgress.isNotEmpty()) {
            val orderProgress = data.orderProgress.split("/")
            // arrived holds when both parts are equal or the level is above 1. So a level 1 that
            // is also the last level still gets the first color set.
            simulateProgress(
                view.findViewById(R.id.rnTvSteam),
                view.findViewById(R.id.cp1),
                data.totalFee.toFloat(),
                data.totalFee.toFloat() + data.nextLevelDiffOrder.toFloat(),
                (orderProgress[0] == orderProgress[1]) or (orderProgress[0].toInt() > 1)
            )
            // The branch below overwrites this status text when both parts are equal. When both
            // equal 1, the next-fee text shows the current earnings instead.
            if (orderProgress[0].toInt() > 1) {
                view.findViewById<RTextView>(R.id.tvArriveStatus).text =
                    data.nowLevelRewardFee + "元"
            } else {
                view.findViewById<RTextView>(R.id.tvArriveStatus).text = "未达标"
            }
            if (orderProgress[0] == orderProgress[1]) {//已达到最高档
                view.findViewById<RTextView>(R.id.tvNextFee).text = "已达到最高奖励 请继续保持哦！"
                view.findViewById<RTextView>(R.id.tvArriveStatus).text =
                    data.nowLevelRewardFee + "元"
                if (orderProgress[0].toInt() == 1) {
                    view.findViewById<RTextView>(R.id.tvNextFee).text =
                        "当前流水为" + data.nowLevelRewardFee + "元"
                }
            } else {
                view.findViewById<RTextView>(R.id.tvNextFee).text =
                    Html.fromHtml("距离下档奖励(" + data.nextLevelRewardFee + "元)<br/>还需<font color=\"#02bb8d\">" + data.nextLevelDiffOrder + "</font>元")
            }
        } else {
            // Without order progress the ring is empty and the number shows 0, since
            // isMileageLease defaults to false.
            simulateProgress(
                view.findViewById(R.id.rnTvSteam),
                view.findViewById(R.id.cp1),
                0f,
                100f,
                true
            )
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun getLayoutId(): Int = R.layout.module_fragment_home


    override fun initView() {
        // attachView comes before the loads so their results have a view to reach. The active
        // dialog is requested only here, not on refresh.
        mPresenter.attachView(this)
        mPresenter.loadHomeData()
        mPresenter.violationCount()
        mPresenter.activeDialog()
        mPresenter.loadOrderRank()
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        // Each of the three result callbacks calls finishRefresh on its own.
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                mPresenter.loadHomeData()
                mPresenter.violationCount()
                mPresenter.loadOrderRank()
                // Restarts rotation even if a tab pick had stopped it. loadBillboard restarts it
                // again when the rank data arrives.
                resetTimeCount()
            }
        setSelfInfo()
        // Returning false passes the message on to the Handler's own handleMessage, which does
        // nothing here. This pager lookup is null-safe, unlike the others.
        mHandler = Handler(Handler.Callback {
            view.findViewById<CustomViewPager>(R.id.view_pager)?.setCurrentItem(count)
            count++
            false
        })
        // Both rule urls use cityCode as it reads at this point, with "hz" as its default.
        setRulesListener(
            view.findViewById(R.id.rtvMileageRule),
            "http://resources.example/app/h5/" + cityCode + "/mileage_rule.html",
            "公里计费规则"
        )
        setRulesListener(
            view.findViewById(R.id.rtvRewardRule),
            "http://resources.example/app/h5/" + cityCode + "/reward_rule.html",
            "流水奖励规则"
        )
    }

    private fun setRulesListener(tv: RTextView, url: String, title: String) {
        tv.setOnClickListener {
            // Passes the url and title as extras under these two keys, unlike showActiveDialog,
            // which goes through CommonWebViewActivity.launch.
            startActivity(Intent(activity, CommonWebViewActivity::class.java).apply {
                putExtra("key_url", url)
                putExtra("key_title", title)
            })
        }
    }


    private fun setSelfInfo() {
        // Loads the avatar from the stored user's photo path, then shows the stored user name.
        val userInfo = UserInfoUtil.getUserInfo()!!
        userInfo?.run {
            ImageUtils.loadImage(
                this?.personPhotoPath,
                view.findViewById<CircleImageView>(R.id.ivAvatar)
            )
        }
        view.findViewById<RTextView>(R.id.tvLiscense).text = UserInfoUtil.getUserInfo()?.userName
    }

    override fun lazyLoad() {
    }

    private val mTitles = listOf("总流水榜", "日流水榜", "拉新榜")


    private fun loadBillboard(data: OrderRankData) {
        // All three pages and the adapter are rebuilt each time rank data arrives. Their order
        // must match mTitles. The previous pages are removed first, or the pager would find and
        // show them again under their tags.
        mFragments?.let { old -> childFragmentManager.beginTransaction().apply { old.forEach { remove(it) } }.commitNowAllowingStateLoss() }
        mFragments = ArrayList()
        // All three pages get the same rank data and differ only in their key string.
        mFragments!!.add(BillboardFragment.getInstance("state_rank_total", data))
        mFragments!!.add(BillboardFragment.getInstance("state_rank_day", data))
        mFragments!!.add(BillboardFragment.getInstance("state_rank_limit", data))
        mFragmentAdapter = BaseFragmentAdapter(childFragmentManager, mFragments!!, mTitles)
        view.findViewById<CustomViewPager>(R.id.view_pager).adapter = mFragmentAdapter
        view.findViewById<SlidingTabLayout>(R.id.tablayout)
            .setViewPager(view.findViewById<CustomViewPager>(R.id.view_pager))
        resetTimeCount()
        // A tab picked by hand cancels rotation until the next resetTimeCount, which a refresh or
        // new rank data calls.
        view.findViewById<SlidingTabLayout>(R.id.tablayout)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    mTimer?.cancel()
                }

                override fun onTabReselect(position: Int) {

                }
            })

    }


    fun resetTimeCount() {
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }
        // The first page turn comes 3 s after this call, then one follows every 3 s.
        mTimer = Timer()

        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the timer thread. Wrapping here keeps the index sent to the handler
                // within 0..2.
                if (count > 2) {
                    count = 0
                }
                mHandler?.sendEmptyMessage(0)
            }
        }, 3000, 3000)
    }

    // The rotation timer outlives the view (leaving the app, recreation); a page turn after that
    // would reach a view that is gone.
    override fun onDestroyView() {
        super.onDestroyView()
        mTimer?.cancel()
        // A page turn the timer queued just before cancel would still arrive, and clearing the
        // queue drops it.
        mHandler?.removeCallbacksAndMessages(null)
    }

    private fun simulateProgress(tv: RiseNumberTextView, progressBar: CircleProgressBar, progressCount: Float, progressTotal: Float, arrived: Boolean, isMileageLease: Boolean = false) {
        if (arrived) {
            progressBar.setProgressStartColor(Color.parseColor("#00EDB2"))//进度条起始颜色
            progressBar.setProgressEndColor(Color.parseColor("#8AF1D7"))//进度条终止颜色
            progressBar.setProgressBackgroundColor(Color.parseColor("#365F53"))//进度条背景颜色
        } else {
            progressBar.setProgressStartColor(Color.parseColor("#FF5E45"))//进度条起始颜色
            progressBar.setProgressEndColor(Color.parseColor("#FA9383"))//进度条终止颜色
            progressBar.setProgressBackgroundColor(Color.parseColor("#61423B"))//进度条背景颜色

        }
        // Percent filled: 300 of 400 gives 75. The ring animates from 0 to the integer part of
        // that value.
        val apr = 100 * progressCount / progressTotal
        val animator = ValueAnimator.ofInt(0, apr.toInt())
        animator.addUpdateListener { progressBar.setProgress(it.animatedValue as Int) }
        // Duration scales with the percent: 3000 ms for a full ring, 2250 ms for 75%, 0 for an
        // empty one. The number text counts up over the same time.
        val duration = 3000 * apr / 100
        animator.duration = duration.toLong() //默认是300

        animator.start()
        progressBar.progressFormatter = null
        if (isMileageLease) {
            // Set when the caller passes the negated lease flag. The count-up is skipped, and the
            // text size comes from UnitUtils.px2sp applied to 40.
            tv.text = "免电费"
            tv.textSize = UnitUtils.px2sp(activity, 40f).toFloat()
        } else {
            // Whole values are shown as an Int, so 300.0 shows as 300. Fractional ones such as
            // 12.5 keep the Float.
            if (progressCount - Math.floor(progressCount.toDouble()) < 1e-10)
                tv.withNumber(progressCount.toInt())
            else
                tv.withNumber(progressCount)
            tv.setDuration(duration.toLong())
            tv.start()
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }
}
