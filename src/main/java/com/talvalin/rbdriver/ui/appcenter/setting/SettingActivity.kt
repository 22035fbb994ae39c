/*
 * Settings screen that shows the version, opens the password-change and About screens, and handles
 * logout. Logout goes through ExitingPopupWindow, whose callback clears the stored login state and
 * restarts at the login screen in a new task. userInfo is delegated to RbPreference under the key
 * "userInfo", so assigning it writes persisted storage rather than only a field.
 */
package com.talvalin.rbdriver.ui.appcenter.setting

import android.content.Intent
import android.view.Gravity
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.power.UpdatePasswordActivity
import com.talvalin.rbdriver.ui.user.UserLoginActivity
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.views.ExitingPopupWindow
import kotlinx.android.synthetic.main.module_activity_setting.*

class SettingActivity : BaseActivity() {
    // The default "" is also the value logout writes back.
    private var userInfo by RbPreference("userInfo", "")
    override fun layoutId(): Int = R.layout.module_activity_setting

    override fun initTitle(): String = "设置"

    // Each tap on btnExit builds a fresh popup and replaces this reference.
    var mExitingPopupWindow: ExitingPopupWindow? = null

    override fun initView() {
        rtvVersionName.text = "版本${AppUtils.getVerName(this)}"

        rtvUpdatePwd.setOnClickListener {
            startActivity(Intent(this, UpdatePasswordActivity::class.java))
        }

        btnExit.setOnClickListener {
            mExitingPopupWindow = ExitingPopupWindow(this@SettingActivity){
                // Both the isOpenTip flag and the stored userInfo are reset before leaving, so the
                // login screen starts from cleared values.
                App.isOpenTip = false
                userInfo = ""
                // Start login in a fresh task so the back stack is cleared on logout
                val intent = Intent(this@SettingActivity, UserLoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
            // The popup is anchored to the decor view at bottom-centre with zero offsets, so it
            // sits along the screen's bottom edge.
            mExitingPopupWindow?.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)

        }

        rlAbout.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun start() {

    }


}
