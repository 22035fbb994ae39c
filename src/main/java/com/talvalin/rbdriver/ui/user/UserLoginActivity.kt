/*
 * Runs the driver login screen, where the plate prefix picked in niceSpinner is joined to the
 * typed plate number and sent with the password to UserLoginPresenter. start asks the presenter
 * for prefix configs. setLicenseHead stores them in mConfigs and their prefixes in mDataSource in
 * the same order, so a click can find the base URL and city code by index. The chosen prefix,
 * typed user name, URL and city code persist through RbPreference properties. loginSuccess saves
 * the user as JSON, opens MainActivity and finishes.
 */
package com.talvalin.rbdriver.ui.user

import android.app.Activity
import android.content.Intent
import com.talvalin.rbdriver.MVP.contract.UserLoginContract
import com.talvalin.rbdriver.MVP.model.bean.Config
import com.talvalin.rbdriver.MVP.presenter.UserLoginPresenter
import com.talvalin.rbdriver.MainActivity
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.toast
import com.talvalin.rbdriver.utils.JsonUtil
import com.talvalin.rbdriver.utils.NetworkUtil
import com.talvalin.rbdriver.utils.RbPreference
import kotlinx.android.synthetic.main.module_activity_user_login.*

@Suppress("DEPRECATION")
class UserLoginActivity : BaseActivity(), UserLoginContract.View {
    override fun initTitle(): String = ""

    override fun layoutId(): Int = R.layout.module_activity_user_login

    override fun initData() {
    }

    private var mDataSource: ArrayList<String>? = arrayListOf()

    private var mConfigs = mutableListOf<Config>()

    private var userInfo: String by RbPreference("userInfo", "")

    private var userNameSave: String by RbPreference("userName", "")
    private var url_base: String by RbPreference("url_base", "resources.fleetapp.example")
    private var licenseHead: String by RbPreference("licenseHead", "浙A")
    private var cityCode: String by RbPreference("city_code", "hz")

    override fun initView() {
        setMainSrc(R.mipmap.logo)
        // Resetting here replaces any URL saved by an earlier login with the default until the
        // next click picks one again.
        url_base = "resources.fleetapp.example"//默认值
        setLeftViewGone()
        mPresenter.attachView(this)
        val dataset = mutableListOf(licenseHead)
        niceSpinner.attachDataSource(dataset)

        // Only the typed part is saved, so a returning user sees their plate number and focus
        // moves to the password.
        if (userNameSave.isNotEmpty()) {
            etUserName.setText(userNameSave)//显示用户账号
            etPassword.requestFocus()
        }
        mBtnLogin.setOnClickListener {
            var userName = etUserName.text.toString()
            val password = etPassword.text.toString()
            // Checks run in order and only the first failing one shows a toast; the request is
            // sent only when all of them pass.
            when {
                userName.isEmpty() -> toast("车牌号不能为空")
                password.isEmpty() -> toast("密码不能为空")
                !NetworkUtil.isNetworkAvailable(this) -> toast("请确认网络已经连接")
                else -> {
                    userNameSave = userName
                    // With prefix P selected and 12345 typed, the presenter receives P12345 while
                    // userNameSave keeps 12345.
                    userName = niceSpinner.text.toString() + userName
                    licenseHead = niceSpinner.text.toString()
                    // This relies on mDataSource and mConfigs having the same order, which
                    // setLicenseHead builds. Before the prefixes load (or when their request
                    // failed) the default URL and the saved city code stand.
                    url_base = mConfigs.getOrNull(mDataSource!!.indexOf(licenseHead))?.url ?: url_base//url基地址
                    cityCode = mConfigs.getOrNull(mDataSource!!.indexOf(licenseHead))?.code ?: cityCode
                    mPresenter.userLogin(userName, password)
                }

            }
        }
    }

    override fun start() {
        // 获取车牌头String集合
        mPresenter.getLicenseHeads()

    }

    // 显示车牌头下拉框
    override fun setLicenseHead(licenses: List<Config>) {
        mConfigs = licenses.toMutableList()
        for(s in licenses){
            mDataSource?.add(s.licenseHead)
        }

        niceSpinner.attachDataSource(mDataSource)
        niceSpinner.selectedIndex = mDataSource!!.indexOf(licenseHead)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }


    // 登录成功
    override fun loginSuccess(userBean: UserBean) {
        userInfo = JsonUtil.bean2Json(userBean)
        val intent = Intent(this, MainActivity::class.java)
        if (this !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish()
    }

    // Created on first access, so attachView and every presenter request share one instance.
    private val mPresenter: UserLoginPresenter by lazy {
        UserLoginPresenter()
    }

}
