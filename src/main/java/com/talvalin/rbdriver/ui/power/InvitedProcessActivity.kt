/*
 * Shows a paged list of Driver records on the invite progress screen, fetched through
 * ProcessPresenter. initView attaches the presenter and hooks up load-more, start requests the
 * current page, and the presenter hands each batch back to setProcessList. pageIndex, mDrivers and
 * mAdapter carry state across these calls: load-more advances the page, and each batch is merged
 * into mDrivers before the adapter is created or notified.
 */
package com.talvalin.rbdriver.ui.power

import android.support.v7.widget.LinearLayoutManager

import com.talvalin.rbdriver.MVP.contract.ProcessContract
import com.talvalin.rbdriver.MVP.presenter.ProcessPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.power.adapter.ProcessAdapter
import com.talvalin.rbdriver.ui.power.bean.Driver
import kotlinx.android.synthetic.main.module_activity_process_invited.*

/**
 * 受邀者的进度列表
 */
class InvitedProcessActivity : BaseActivity(), ProcessContract.View {
    override fun setBackMenuTitle(): String {
        return "返回"
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    private val mPresenter by lazy { ProcessPresenter() }

    override fun layoutId(): Int {
        return R.layout.module_activity_process_invited
    }

    override fun initTitle(): String {
        return "拉新进度"
    }

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        mRecylerView.layoutManager = LinearLayoutManager(this)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            // Advanced before the request, so the first load-more asks for page 2.
            pageIndex++
            mPresenter.registerList(pageIndex)
        }
    }

    private var mDrivers: ArrayList<Driver>? = null
    private var pageIndex = 1
    private var mAdapter: ProcessAdapter? = null
    override fun setProcessList(drivers: List<Driver>) {
        if (mDrivers == null) {
            mDrivers = ArrayList<Driver>()
            mDrivers!!.addAll(drivers)
        } else {
            // This branch sees page 1 only when start runs again before any load-more, so the new
            // batch replaces the old one instead of being added twice.
            if (pageIndex == 1)
                mDrivers!!.clear()
            mDrivers!!.addAll(drivers)
        }
        if (mAdapter == null) {
            mAdapter = ProcessAdapter(mDrivers!!){
            }
            mRecylerView.adapter = mAdapter
        } else {
            mAdapter?.notifyDataSetChanged()
        }

        refreshLayout.finishLoadMore(2000)
    }

    override fun start() {
        mPresenter.registerList(pageIndex)
    }

}
