/*
 * Shows the logged-in user's real name and plate number, and sends taps on its rows to the
 * password, QR code and invitation-progress screens. Logout asks for confirmation first. On
 * confirm it clears the stored user info, opens the login screen and closes itself. Layout, title
 * and setup come through the BaseActivity hooks, with all view wiring in initView.
 */
package com.talvalin.rbdriver.ui.power

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.user.UserLoginActivity
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.utils.UserInfoUtil
import com.talvalin.rbdriver.views.SelectConfirmDialog

class SelfCenterActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.module_activity_self_center
    }

    override fun initTitle(): String {
        return "个人中心"
    }

    /**
     * Delegated property: reads and writes go through RbPreference under the key "userInfo", with
     * "" as the default, so the assignment on logout overwrites the stored value.
     */
    private var userInfo by RbPreference("userInfo", "")

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.tvRealName).text = UserInfoUtil.getUserInfo()?.realName
        // getUserInfo() is called again here. If it returns null, the label reads "车牌号：null",
        // because Kotlin string concatenation renders null as that text. userName is what is shown
        // as the plate number.
        findViewById<TextView>(R.id.tvNumber).text = "车牌号：" + UserInfoUtil.getUserInfo()?.userName

        // 更新密码
        findViewById<RelativeLayout>(R.id.rlUpdatePassword).setOnClickListener {
            startActivity<UpdatePasswordActivity>()
        }

        // 退出登录
        findViewById<Button>(R.id.btnExit).setOnClickListener {
            // The lambda runs only when the dialog is confirmed. Stored info is cleared before
            // login opens, and finish() drops this screen so Back cannot return to it.
            val dialog = SelectConfirmDialog("确认退出", "确认") {
                userInfo = ""
                startActivity<UserLoginActivity>()
                finish()
            }
            dialog.show(supportFragmentManager, "exit")
        }

        // 二维码
        findViewById<RelativeLayout>(R.id.rlQrCode).setOnClickListener {
            startActivity<QrcodeActivity>()
        }

        // 邀请进度
        findViewById<RelativeLayout>(R.id.rlProcess).setOnClickListener {
            startActivity<InvitedProcessActivity>()
        }
    }

    override fun start() {
    }

    // Starts activity T, adding FLAG_ACTIVITY_NEW_TASK when the context is not an Activity
    private inline fun <reified T : Activity> Context.startActivity() {
        val intent = Intent(this, T::class.java)
        // Every call in this class has this Activity as receiver, so the flag branch is not taken
        // here.
        if (this !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

}
