/*
 * Loads pages of Violation records for one status through IllegalPresenter and lists them with
 * IllegalAdapter. Tapping a row opens IllegalDetailActivity. initView attaches the presenter and
 * requests page 1, and each load-more gesture requests the next page. The presenter answers
 * through setviolationList, which fills mViolations and creates the adapter only once.
 * Pull-to-refresh is switched off, so load-more is the only way to fetch again.
 */
package com.talvalin.rbdriver.ui.appcenter.illegal

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.talvalin.rbdriver.MVP.contract.IllegalContract
import com.talvalin.rbdriver.MVP.model.bean.Violation
import com.talvalin.rbdriver.MVP.presenter.IllegalPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class IllegalListFragment : BaseFragment(), IllegalContract.View {
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(msg: String, errorCode: Int) {
    }

    /**
     * Stays null until the first result arrives. The adapter holds this same list, so clearing or
     * adding here changes what it shows.
     */
    private var mViolations: ArrayList<Violation>? = null
    private var mAdapter: IllegalAdapter? = null
    private val mPresenter: IllegalPresenter by lazy { IllegalPresenter() }
    // Read from the arguments, so a fragment the system recreates asks for the same status.
    private val mStatus: Int get() = arguments!!.getInt("status", 1)
    /**
     * The page number starts at 1.
     */
    private var pageIndex = 1
    override fun setviolationList(violations: List<Violation>) {
        // The first result creates the list. A later result replaces its contents when pageIndex
        // is 1 and otherwise appends, so 10 rows followed by page 2 with 10 rows gives 20.
        if (mViolations == null) {
            mViolations = ArrayList()
            mViolations?.addAll(violations)
        } else {
            //刷新操作
            if (pageIndex == 1) {
                mViolations?.clear()
            }
            mViolations?.addAll(violations)
        }
        if (mAdapter == null) {
            // The adapter is built on the first result, and the tap handler puts the tapped
            // Violation into the intent for the detail screen.
            mAdapter = IllegalAdapter(activity!!, mViolations!!) {
                val intent = Intent(activity, IllegalDetailActivity::class.java)
                intent.putExtra("violation", it)
                startActivity(intent)
            }
            val rvIllegal = view!!.findViewById<RecyclerView>(R.id.rvIllegal)
            rvIllegal.adapter = mAdapter
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        // Runs after every result, including page 1, to end the load-more indicator. The argument
        // is a delay in milliseconds.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .finishLoadMore(2000)
    }

    companion object {
        /**
         * mStatus is kept in the bundle, and is sent with every list request.
         */
        fun getInstance(mStatus: Int): IllegalListFragment {
            // The Bundle is attached before the status is put in, but it is the same object, so
            // the value is still read later.
            val illegalListFragment = IllegalListFragment()
            val bundle = Bundle()
            illegalListFragment.arguments = bundle
            bundle.putInt("status", mStatus)
            return illegalListFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.module_fragment_illegal
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        val rvIllegal = view!!.findViewById<RecyclerView>(R.id.rvIllegal)
        rvIllegal.layoutManager = LinearLayoutManager(activity)
        // A view made again for a kept instance gets the existing adapter and starts from page 1.
        rvIllegal.adapter = mAdapter
        pageIndex = 1
        // The view is attached before the first request so the presenter has a view to answer
        // through.
        mPresenter?.attachView(this)
        mPresenter?.violationList(pageIndex, mStatus)

        // smartfresh的监听事件
        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request, so when the result comes back
            // setviolationList sees a page other than 1 and appends.
            pageIndex++
            mPresenter?.violationList(pageIndex, mStatus)
        }
    }
}
