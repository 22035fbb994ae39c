/*
 * Lets the user change the password by checking three fields locally and then handing them to
 * PwdUpdatePresenter, which reports back through the View callbacks. initView attaches this
 * activity to the presenter before the "提交" button can call confirm. A successful update closes
 * the screen.
 */
package com.talvalin.rbdriver.ui.power

import android.view.View
import com.talvalin.rbdriver.MVP.contract.PwdUpdateContract
import com.talvalin.rbdriver.MVP.presenter.PwdUpdatePresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.toast
import kotlinx.android.synthetic.main.module_activity_password_update.*

/**
 * @Description 修改密码界面
 */
class UpdatePasswordActivity :BaseActivity(),PwdUpdateContract.View{


    // Created lazily, so it first exists when initView attaches the view.
    private val mPresenter by lazy {PwdUpdatePresenter()  }
    override fun updateSuccess() {
        finish()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        hideLoadingDialog()
    }


    override fun layoutId(): Int {
        return R.layout.module_activity_password_update
    }

    override fun initTitle(): String {
        return "修改密码"
    }

    override fun initData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        setRightTvView("提交",View.OnClickListener {
            confirm()
        })
    }

    fun confirm(){
        val old = etOld.text.toString()
        val newPwd = etNew.text.toString()
        val newPwdAgain = etNewAgain.text.toString()
        // Checks run in order and only the first failure shows a toast; with both new fields
        // empty, only the new-password prompt appears. Nothing is trimmed, so whitespace counts as
        // input.
        when{
            old.isEmpty() -> toast("请输入原密码")
            newPwd.isEmpty() -> toast("请输入新密码")
            newPwdAgain.isEmpty() -> toast("请再次输入新密码")
            newPwd != newPwdAgain -> toast("两次输入不一致，请确认")
            else -> mPresenter.updatePwd(old,newPwd)
        }
    }

    override fun start() {
    }


}
