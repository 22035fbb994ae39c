/*
 * Shows the app name and installed version, and offers two actions: an upgrade check through
 * Beta.checkUpgrade and a confirm dialog that dials the support line. All the work happens in
 * initView, while initData and start are left empty.
 */
package com.talvalin.rbdriver.ui.appcenter.setting

import android.annotation.SuppressLint
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.views.SelectConfirmDialog
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.module_activity_about.*

class AboutActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.module_activity_about

    override fun initTitle(): String = "关于"

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The version comes from AppUtils.getVerName, so the label follows the installed build.
        rtvVersion.text = "示例应用\n版本${AppUtils.getVerName(this)}"

        rlCheckUpgrade.setOnClickListener {
            Beta.checkUpgrade()
        }

        rlKf.setOnClickListener {
            // The dialog shows the number with dashes, while callPhone receives the digits only,
            // passed as the dialog's action lambda.
            SelectConfirmDialog("400-0123-456","呼叫",{
                AppUtils.callPhone(App.getContext(), "4000123456")
            }).show(supportFragmentManager, "callDialog")
        }
    }

    override fun initData() {
    }

    override fun start() {

    }
}
