/*
 * Shows the driver's recommendation reward summary and a per-year list of reward records, acting
 * as the view for RewardPresenter. onCreate calls initView, which fills the header from intent
 * extras, attaches the presenter, sets up the list and requests the current year's records. The
 * year picker requests records for whichever year is chosen. Results arrive in setRewardDatas,
 * which builds a RewardAdapter tagged with mSelectYear so an empty result can name the year. The
 * presenter is detached in onDestroy.
 */
package com.talvalin.rbdriver.ui.team.reward

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.Gravity
import android.view.View

import com.talvalin.rbdriver.MVP.contract.RewardContract
import com.talvalin.rbdriver.MVP.model.bean.RecommReward
import com.talvalin.rbdriver.MVP.presenter.RewardPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.SizeLabel
import com.talvalin.rbdriver.utils.StatusBarUtil
import com.talvalin.rbdriver.views.pickview.YearPickerWin

import kotlinx.android.synthetic.main.module_activity_reward_detail.*

import java.util.Calendar

class RewardDetailActivity : Activity(), RewardContract.View {
    private var mYearPickerWin: YearPickerWin? = null
    /**
     * setRewardDatas reads this value when a result arrives, so it is set before each
     * getRewardDetail request.
     */
    private var mSelectYear = ""

    private val mPresenter by lazy { RewardPresenter() }

    override fun setRewardDatas(recommRewardList: List<RecommReward>) {
        // A new adapter per result replaces the previous year's rows entirely.
        rlRecords.adapter = RewardAdapter(recommRewardList,mSelectYear)
    }


    /**
     * No loading indicator is shown, so these presenter callbacks do nothing.
     */
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }


    companion object {
        /**
         * Callers put the reward strings under these keys; initOriginalDatas reads them back.
         */
        const val KEY_EXTRAS_CUR_REWARD = "key_extras_cur_reward"
        const val KEY_EXTRAS_TOTAL_REWARD = "key_extras_total_reward"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_activity_reward_detail);
        initView();
    }

    fun initView() {
        setTransparentStatusBar();
        initOriginalDatas()
        // The view is attached before the first getRewardDetail call so that the result has
        // somewhere to go.
        mPresenter.attachView(this);
        rlRecords.layoutManager = LinearLayoutManager(this);
        rlRecords.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // A Calendar YEAR of 2024 becomes "2024", the form passed to the presenter and the
        // empty-state title.
        mSelectYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        mPresenter.getRewardDetail(mSelectYear)
        mYearPickerWin = YearPickerWin(this) { year ->
            mSelectYear = year
            mPresenter.getRewardDetail(year)
        }
        tv_back.setOnClickListener {
            onBackPressed()
        }
        ivYearSelect.setOnClickListener {
            // With clipping disabled, the popup may extend past the screen bounds when anchored at
            // the bottom.
            mYearPickerWin?.isClippingEnabled = false
            mYearPickerWin?.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    fun initOriginalDatas() {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so January (0) is shown as 1月.
        rtvCurDate.text = calendar.get(Calendar.YEAR).toString() + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
        val curReward = intent.getStringExtra(KEY_EXTRAS_CUR_REWARD)
        val totalReward = intent.getStringExtra(KEY_EXTRAS_TOTAL_REWARD)
        // The <size> tag around 元 is unknown to Html, so it goes to SizeLabel as the tag handler,
        // with 15f, to size the unit apart from the amount.
        rtvCurReward.text = Html.fromHtml(curReward + "<size>元</size>", null, SizeLabel(15f))
        rtvTotalReward.text = "历史累计   ${totalReward}"
    }

    fun setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // These flags let the layout draw under the status bar, which is made transparent
            // below.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
        // On every API level, statusBarView is given the status bar's height to reserve that space
        // above the content.
        val lp = statusBarView.layoutParams
        lp.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching disposes a pending request, so no result reaches this destroyed activity.
        mPresenter.detachView()
    }
}
