/*
 * Shows the current and total manager fee passed in by intent, plus a list of fee records for a
 * chosen year. onCreate sets the layout, and initView then makes the status bar transparent and
 * fills the header from intent extras. It also attaches the presenter, sets up the RecyclerView
 * and requests the current calendar year's records. Picking another year in the bottom year picker
 * stores it in mSelectYear and requests that year. setManagerFeeDatas, the view callback, builds a
 * new adapter each time and picks its style by mSelectYear, and onDestroy detaches the presenter.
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
import com.talvalin.rbdriver.views.pickview.YearPickerWin

import kotlinx.android.synthetic.main.module_activity_reward_detail.*

import java.util.Calendar

class ManagerFeeDetail2Activity : Activity(), ManagerFeeContract.View {
    companion object {
        /**
         * Intent extra keys, read as strings in initOriginalDatas for the current-month fee and
         * the running total.
         */
        const val KEY_EXTRAS_CUR_MANAGER_FEE = "key_extras_cur_manager_fee"
        const val KEY_EXTRAS_TOTAL_MANAGER_FEE = "key_extras_total_manager_fee"
    }

    private var mYearPickerWin: YearPickerWin? = null

    /**
     * Year of the latest request; setManagerFeeDatas reads it to choose the adapter and to label
     * empty results.
     */
    private var mSelectYear: String = ""

    private val mPresenter: ManagerFeePresenter by lazy { ManagerFeePresenter() }

    override fun setManagerFeeDatas(teamLeaderWageList: List<TeamLeaderWage>) {
        // Years before 2019 use ManagerFeeAdapter and later ones ManagerFee2Adapter, e.g. "2018"
        // gives ManagerFeeAdapter and "2019" gives ManagerFee2Adapter.
        if (mSelectYear.toInt() < 2019) {
            rlRecords.adapter = ManagerFeeAdapter(teamLeaderWageList, mSelectYear)
        } else {
            rlRecords.adapter = ManagerFee2Adapter(teamLeaderWageList, mSelectYear)
        }
    }

    /**
     * Empty: no loading indicator is shown or hidden.
     */
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_activity_reward_detail)
        initView()
    }


    fun initView() {
        setTransparentStatusBar()
        initOriginalDatas()
        // The presenter is attached before the first getManagerFeeDetail request below.
        mPresenter.attachView(this)
        rlRecords.layoutManager = LinearLayoutManager(this)
        rlRecords.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        // Starts on the device's current calendar year, turned into a string for the request and
        // the adapter.
        mSelectYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        mPresenter.getManagerFeeDetail(mSelectYear)
        // The callback overwrites mSelectYear before requesting, so the adapter choice and empty
        // title match the newly picked year.
        mYearPickerWin = YearPickerWin(this) { year ->
            run {
                mSelectYear = year
                mPresenter.getManagerFeeDetail(mSelectYear)
            }
        }
        tv_back.setOnClickListener {
            onBackPressed()
        }
        ivYearSelect.setOnClickListener {
            // With clipping disabled the popup may extend past the window bounds; it is shown
            // anchored at the bottom centre of the decor view.
            mYearPickerWin?.setClippingEnabled(false)
            mYearPickerWin?.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    fun initOriginalDatas() {
        mTvTitle.text = "管理费明细"
        rtvManagerFeeKEY.text = "本月管理费"
        val c = Calendar.getInstance()
        rtvCurDate.text =
            "${c.get(Calendar.YEAR)}年${c.get(Calendar.MONTH) + 1}月"
        val curReward = intent.getStringExtra(KEY_EXTRAS_CUR_MANAGER_FEE)
        val totalReward = intent.getStringExtra(KEY_EXTRAS_TOTAL_MANAGER_FEE)
        // The unit is wrapped in a custom <size> tag, which Html.fromHtml passes to the SizeLabel
        // tag handler built with 15f.
        rtvCurReward.text = Html.fromHtml("$curReward<size>元</size>", null, SizeLabel(15f))
        rtvTotalReward.text = "历史累计   $totalReward 元"
    }

    fun setTransparentStatusBar() {
        // The transparent status bar APIs need Lollipop or later; on older versions only the
        // spacer height below is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            // Layout-fullscreen lets content draw under the status bar, which is why statusBarView
            // is sized to the bar height to push content down.
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
        //动态设置statusBar的高度
        statusBarView.layoutParams.height =  StatusBarUtil.getStatusBarHeight(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching disposes a pending request, so no result reaches this destroyed activity.
        mPresenter.detachView()
    }
}
