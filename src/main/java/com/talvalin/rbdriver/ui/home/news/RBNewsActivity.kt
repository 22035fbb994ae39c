/*
 * Shows a paged news list that supports load-more only. initView attaches NewsPresenter and
 * requests page 1 through newlist. Each load-more pull increments pageIndex and requests the next
 * page, and the results arrive in setNews. setNews appends each page to one ArrayList, which it
 * shares with a NewsAdapter created on the first delivery, and afterwards only notifies the
 * adapter.
 */
package com.talvalin.rbdriver.ui.home.news

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talvalin.rbdriver.MVP.contract.NewsContract
import com.talvalin.rbdriver.MVP.model.bean.News
import com.talvalin.rbdriver.MVP.presenter.NewsPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RBNewsActivity : BaseActivity(), NewsContract.View {
    private val mPresenter by lazy { NewsPresenter() }
    private var mAdapter: NewsAdapter? = null
    private var mNews: ArrayList<News>? = null
    private var pageIndex = 1
    override fun setNews(news: List<News>) {
        if (mNews == null) {
            mNews = ArrayList()
        } else {
            // A page-1 result that arrives after the list exists replaces the list's contents
            // instead of appending; for example, pages 1 and 2 with 10 items each give 20 rows.
            if (pageIndex == 1)
                mNews!!.clear()
        }
        mNews!!.addAll(news)
        if (mAdapter == null) {
            mAdapter = NewsAdapter(mNews!!)
            val rvNews = findViewById<RecyclerView>(R.id.rvNews)
            rvNews.adapter = mAdapter
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        // Ends the load-more state with a 2000 ms delay, the same as MessageCenterActivity.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun setBackMenuTitle(): String {
        return "返回"
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_news
    }

    override fun initTitle(): String {
        return "示例快讯"
    }

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        val rvNews = findViewById<RecyclerView>(R.id.rvNews)
        rvNews.layoutManager = LinearLayoutManager(this)
        mPresenter.newlist(pageIndex)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
                pageIndex++
                mPresenter.newlist(pageIndex)
        }
    }

    override fun start() {
    }
}
