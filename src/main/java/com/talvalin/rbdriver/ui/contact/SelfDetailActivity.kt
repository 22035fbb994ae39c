/*
 * Shows one driver's contact details and lets the user call that driver. The presenter is attached
 * in initView, and start asks it for the detail of the driver id passed in the intent. The result
 * arrives in setDriverInfo, which fills the labels and keeps the driver and a RecentContact. The
 * call button uses both of these. Confirming the call dialog first saves the contact to the local
 * database and then dials.
 */
package com.talvalin.rbdriver.ui.contact

import android.view.View
import com.talvalin.rbdriver.MVP.contract.DriverDetailContract
import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.MVP.model.bean.DriverData
import com.talvalin.rbdriver.MVP.presenter.DriverDetailPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.db.RecentContact
import com.talvalin.rbdriver.db.RecentContactTable
import com.talvalin.rbdriver.db.database
import com.talvalin.rbdriver.db.toVarargArray
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.views.ConfirmDialog
import com.talvalin.rbdriver.views.SelectConfirmDialog
import kotlinx.android.synthetic.main.module_activity_contact_self_detail.*
import org.jetbrains.anko.db.replace

class SelfDetailActivity : BaseActivity(), DriverDetailContract.View {
    /**
     * Created on first use, which is the attachView call in initView, so start uses an attached
     * presenter.
     */
    private val mPresenter by lazy {
        DriverDetailPresenter()
    }

    override fun initData() {

    }

    /**
     * Fills recentContact and mDriver for the call button, which does nothing until this has run.
     */
    override fun setDriverInfo(info: DriverData) {
        val driver = info.driver
        recentContact.realName = driver.driverName
        recentContact.driverId = driver.driverId
        mDriver = driver
        tvName.text = driver.driverName
        mTvName.text = driver.driverName
        mTvTel.text = driver.phone
        mTvCarNo.text = driver.licenseNumber
        mTvAddress.text = driver.city
        // A null or empty type name hides the type row instead of showing the formatted string
        // with nothing in it.
        if (driver.driverTypeName != null && driver.driverTypeName.isNotEmpty()){
            tvTypeName.text = getString(R.string.typeName,driver.driverTypeName)
        }else{
            tvTypeName.visibility = View.GONE
        }

        // Node names joined as "a > b > c"
        val nodeName = StringBuffer()
        val nodes = info.nodes
        // With no nodes the buffer stays empty, so tv_tag is set to an empty string.
        if (nodes.isNotEmpty()) {
            nodes.forEach {
                nodeName.append(it.name)
                // For nodes a, b, c the separator is added after indexes 0 and 1 but not after 2,
                // the last index.
                if (nodes.indexOf(it) < nodes.size - 1) {
                    nodeName.append(" > ")
                }
            }
        }

        tv_tag.text = nodeName.toString()
    }

    /**
     * Stays null until setDriverInfo runs, and the call button checks it before doing anything.
     */
    var mDriver: Driver? = null
    /**
     * Holds the name and id copied in setDriverInfo, and its map is the row written when a call is
     * confirmed.
     */
    var  recentContact =RecentContact()
    override fun initTitle(): String {
        return "";

    }

    override fun setBackMenuTitle(): String {
        return "返回"
    }

    override fun showError(msg: String, errorCode: Int) {

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun layoutId(): Int {
        return R.layout.module_activity_contact_self_detail
    }

    override fun initView() {
        mPresenter.attachView(this)
        tv_back.setOnClickListener { finish() }
        ftvPhone.setOnClickListener {
            val driver = mDriver ?: return@setOnClickListener
            val mDialog = SelectConfirmDialog(driver.phone,"呼叫"){
                // Remember the contact before calling
                database.use {
                    // The map is spread as column/value pairs. replace is SQLite
                    // insert-or-replace, so a row that clashes on a unique key is overwritten
                    // rather than rejected.
                    replace(RecentContactTable.TABLE_NAME,*recentContact.map.toVarargArray())
                }
                // This runs only from the dialog's confirm callback, after the contact row is
                // written.
                AppUtils.callPhone(this@SelfDetailActivity, driver.phone)
            }
            mDialog.show(supportFragmentManager,"callDialog")

        }


    }

    override fun start() {
        // The literal is the same string as EXTRAS_KEY_DRIVERID. If the extra is missing, id 0 is
        // still sent to the presenter.
        val driverId = intent.getIntExtra("key_driverid", 0)
        mPresenter.getContactDetail(driverId)
    }

    private var mConfirmDialog: ConfirmDialog?=null

    companion object {
        /**
         * Callers such as TeamContactFragment put the driver id under this key.
         */
        const val EXTRAS_KEY_DRIVERID="key_driverid"
    }
}
