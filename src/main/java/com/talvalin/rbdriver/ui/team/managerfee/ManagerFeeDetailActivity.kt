/*
 * Shows the manager-fee detail screen: it fills the header with the current month and with this
 * month's and the cumulative fee taken from intent extras, then lists that year's records.
 * initView sets up the status bar and header, attaches the presenter, and asks it for the current
 * year's data. The presenter returns the records through setManagerFeeDatas, which binds them to
 * the list. Picking a year in YearPickerWin updates mSelectYear, and then the screen fetches that
 * year's records again.
 */
package com.talvalin.rbdriver.ui.team.managerfee

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.Gravity
import android.view.View
import com.talvalin.rbdriver.MVP.contract.ManagerFeeContract
import com.talvalin.rbdriver.MVP.model.bean.TeamLeaderWage
import com.talvalin.rbdriver.MVP.presenter.ManagerFeePresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.SizeLabel
import com.talvalin.rbdriver.utils.StatusBarUtil
import com.talvalin.rbdriver.views.RTextView
import com.talvalin.rbdriver.views.pickview.YearPickerWin
import kotlinx.android.synthetic.main.module_activity_reward_detail.*
import java.util.Calendar

/**
 * Description:管理费明细
 */
class ManagerFeeDetailActivity : Activity(), ManagerFeeContract.View {


    companion object {
        /**
         * The extras under these two keys are strings that are inserted directly into the header
         * text in initOriginalDatas.
         */
        const val KEY_EXTRAS_CUR_MANAGER_FEE = "key_extras_cur_manager_fee"
        const val KEY_EXTRAS_TOTAL_MANAGER_FEE = "key_extras_total_manager_fee"
    }

    private var mYearPickerWin: YearPickerWin? = null
    /**
     * Holds the year being shown. It is used both for the presenter request and by the adapter, so
     * it must be set before each request.
     */
    private var mSelectYear :String = ""
    private val mPresenter by lazy { ManagerFeePresenter() }

    override fun setManagerFeeDatas(teamLeaderWageList: List<TeamLeaderWage>) {
        // A new adapter replaces the old one on every result, and it gets the year that is
        // selected when the result arrives.
        val adapter = ManagerFeeAdapter(teamLeaderWageList, mSelectYear)
        rlRecords.adapter = adapter
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_activity_reward_detail)
        initView()
    }


    /**
     * 初始化界面
     */
    fun initView() {
        setTransparentStatusBar()
        initOriginalDatas()
        // Must come before the first getManagerFeeDetail call so the presenter has a view to
        // deliver results to.
        mPresenter.attachView(this)
        rlRecords.layoutManager = LinearLayoutManager(this)
        rlRecords.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // The current year is stored as its plain decimal string, for example the year number with
        // no formatting.
        mSelectYear =  Calendar.getInstance().get(Calendar.YEAR).toString()
        mPresenter.getManagerFeeDetail(mSelectYear)
        // The picker callback stores the chosen year first, so the adapter built from the reply
        // uses the same year that was requested.
        mYearPickerWin = YearPickerWin(this) {
            year ->
            mSelectYear = year
            mPresenter.getManagerFeeDetail(mSelectYear)
        }
        tv_back.setOnClickListener {
            onBackPressed()
        }

        ivYearSelect.setOnClickListener {
            // Turning clipping off lets the popup draw past the screen edges when anchored at the
            // bottom.
            mYearPickerWin?.setClippingEnabled(false)
            mYearPickerWin?.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }

    }

    /**
     * 设置初始化数据
     */
    fun initOriginalDatas() {
        val title = findViewById(R.id.mTvTitle) as RTextView
        title.text = "管理费明细"

        val rtvManagerFeeKEY = findViewById(R.id.rtvManagerFeeKEY) as RTextView
        rtvManagerFeeKEY.text = "本月管理费"

        val calendar = Calendar.getInstance()
        val rtvCurDate = findViewById(R.id.rtvCurDate) as RTextView
        // Calendar.MONTH is zero-based, so January gives 0 and is shown as 1.
        rtvCurDate.text = "${calendar.get(Calendar.YEAR)}年${calendar.get(Calendar.MONTH) + 1}月"

        val transfer = intent
        var curReward = transfer.getStringExtra(KEY_EXTRAS_CUR_MANAGER_FEE)
        var totalReward = transfer.getStringExtra(KEY_EXTRAS_TOTAL_MANAGER_FEE)

        val rtvCurManagerFee = findViewById(R.id.rtvCurReward) as RTextView
        // The unit suffix is wrapped in a custom <size> tag, which SizeLabel(15f) handles as the
        // tag handler.
        Html.fromHtml(curReward + "<size>元</size>", null, SizeLabel(15f)).apply {
            rtvCurManagerFee.text = this
        }

        val rtvTotalReward = findViewById(R.id.rtvTotalReward) as RTextView
        rtvTotalReward.text = "历史累计   ${totalReward} 元"

    }


    /**
     * 设置透明的状态栏
     */
    fun setTransparentStatusBar() {
        // Window.statusBarColor exists only from API 21. Before that, only the spacer height below
        // is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = Color.TRANSPARENT
        }

        var statusBarView = findViewById<View>(R.id.statusBarView)
        // The layout-fullscreen flag draws content under the status bar, so this spacer view is
        // set to the bar's height to push the content down.
        statusBarView.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

}
