/*
 * Confirmation screen shown after a complaint is added. The back arrow is hidden, so its button is
 * the exit: it opens StationRecordActivity with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in
 * the task comes forward and the activities above it, including the complaint screens, close.
 */
package com.talvalin.rbdriver.ui.power.complain

import android.content.Intent
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.power.StationRecordActivity
import kotlinx.android.synthetic.main.module_activity_result_complain.*

class ComplainResultActivity : BaseActivity() {
    override fun start() {
    }

    override fun layoutId(): Int = R.layout.module_activity_result_complain

    override fun initTitleBarColor(): Int= R.color.colorWhite

    override fun initTitle(): String = "投诉结果"

    override fun initData() {
    }

    override fun initView() {
        setLeftViewGone()
        rtvBackToRecord.setOnClickListener {
            startActivity(Intent(this@ComplainResultActivity, StationRecordActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
        }
    }

}
