/*
 * Displays a team leader passed in the launching Intent. initData reads the Leader and fills the
 * name, group and phone views. initView makes the phone button open a confirm dialog that dials
 * the number. The click handler depends on initData having set mLeader.
 */
package com.talvalin.rbdriver.ui.team

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.model.bean.Leader
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.views.SelectConfirmDialog
import kotlinx.android.synthetic.main.module_activity_drvider_detail.*

class DriverManagerDetailActivity : BaseActivity() {

    private var mLeader: Leader? = null

    companion object {
        /**
         * Callers must put a Serializable Leader under this key.
         */
        const val KEY_EXTRAS_LEADER = "key_extras_leader"
    }

    override fun setBackMenuTitle(): String {
        return "返回"
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_drvider_detail
    }

    override fun initTitle(): String {
        return "战队驾管"
    }

    override fun initData() {
        // The cast throws if the extra is missing.
        mLeader = intent.getSerializableExtra(KEY_EXTRAS_LEADER) as Leader
        tvName.text = mLeader?.leaderName
        mTvName.text = mLeader?.leaderName
        tv_tag.text = mLeader?.groupName
        mTvTel.text = mLeader?.phone
    }

    override fun initView() {
        ftvPhone.setOnClickListener {
            // Dialing happens only inside the lambda given to the dialog, not directly on tap.
            SelectConfirmDialog(mLeader!!.phone, "呼叫") {
                AppUtils.callPhone(App.context, mLeader!!.phone)
            }.show(supportFragmentManager, "callDialog")
        }
    }

    override fun start() {
    }
}
