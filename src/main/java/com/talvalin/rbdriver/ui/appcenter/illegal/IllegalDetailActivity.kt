/*
 * Shows the details of one Violation that arrives as the Serializable extra "violation", which
 * IllegalListFragment sends. BaseActivity reads the layout, title and back label from the
 * overrides here, and initData copies the violation's fields into the views.
 */
package com.talvalin.rbdriver.ui.appcenter.illegal

import android.widget.TextView

import com.talvalin.rbdriver.MVP.model.bean.Violation
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity

class IllegalDetailActivity : BaseActivity() {
    override fun setBackMenuTitle(): String {
        return "返回"
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.module_activity_detail_illegal
    }

    override fun initTitle(): String {
        return "违章详情"
    }

    override fun initData() {
        // The cast throws if the extra is missing or is not a Violation.
        val violation = intent.getSerializableExtra("violation") as Violation
        findViewById<TextView>(R.id.tvLiscense).text = violation.licenseNumber
        // These are the same code-to-label rules as IllegalAdapter, and unknown codes keep the
        // default labels.
        var processStates = "未处理"
        when (violation.processStatus) {
            1 -> processStates = "未处理"
            3 -> processStates = "已处理"
        }
        var paymentStatus = "未缴费"
        when (violation.paymentStatus) {
            1 -> paymentStatus = "未缴费"
            2 -> paymentStatus = "已缴费"
        }
        findViewById<TextView>(R.id.tvState).text = processStates + paymentStatus
        findViewById<TextView>(R.id.tvAddress).text = violation.address
        findViewById<TextView>(R.id.tvDate).text = violation.cdate
        findViewById<TextView>(R.id.tvReason).text = violation.reason
        findViewById<TextView>(R.id.tvPoint).text = violation.point.toString()
        // The fee is shown with a unit suffix.
        findViewById<TextView>(R.id.tvFee).text = "${violation.fee}元"
    }

    override fun initView() {

    }
}
