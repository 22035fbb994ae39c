/*
 * Shows one Replace record passed in through the intent: initData reads the extra and initView
 * copies its fields into the text views.
 */
package com.talvalin.rbdriver.ui.power

import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.power.bean.Replace
import kotlinx.android.synthetic.main.module_activity_detail_replace.*

/**
 * 查看换电详情
 */
class ReplaceDetailActivity : BaseActivity() {
    private var mReplace: Replace? = null
    override fun layoutId(): Int {
        return R.layout.module_activity_detail_replace
    }

    override fun initTitle(): String {
        return "换电详情"
    }

    override fun initData() {
        // The extra must be present under the key replace, because a missing extra makes this cast
        // fail, since null cannot be cast to Replace.
        mReplace = intent.getSerializableExtra("replace") as Replace
    }

    override fun initView() {
        mTvStationName.text = mReplace?.stationName
        tvTime.text = mReplace?.cdate
        tvTotalMileage.text = mReplace?.totalMileage
        tvGiftFee.text = mReplace?.giftFee
        tvRealFee.text = "￥${mReplace?.realFee}"
        tvRealMileage.text = mReplace?.realMileage
        tvFeeMileage.text = "${mReplace?.feeMileage}"
    }

    override fun start() {
    }

}
