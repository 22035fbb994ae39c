/*
 * Shows the paged notification list and a counter badge on an entry that opens
 * IllegalSearchActivity. initView attaches the presenter and requests page 1. Each load-more pull
 * increments pageindex and requests the next page, and the presenter hands the results back
 * through setMessageList. That method appends each page to one ArrayList and builds MessageAdapter
 * on it once. The badge is filled from a JSON string held in the illegalCount preference.
 */
package com.talvalin.rbdriver.ui.home.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvalin.rbdriver.MVP.contract.MessageContract
import com.talvalin.rbdriver.MVP.model.bean.IllegalCountData
import com.talvalin.rbdriver.MVP.model.bean.PushAnnouncement
import com.talvalin.rbdriver.MVP.presenter.MessagePresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.appcenter.IllegalSearchActivity
import com.talvalin.rbdriver.utils.JsonUtil
import com.talvalin.rbdriver.utils.RbPreference
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MessageCenterActivity : BaseActivity(), MessageContract.View {
    /**
     * Read through RbPreference under the key illegalCount with an empty-string default;
     * setIllegalCount parses it as IllegalCountData.
     */
    private var illegalCount: String by RbPreference("illegalCount", "")
    private val mPresenter by lazy { MessagePresenter() }
    private var mAdapter: MessageAdapter? = null
    private var mMessageList: ArrayList<PushAnnouncement>? = null
    private var pageindex = 1
    override fun layoutId(): Int {
        return R.layout.module_activity_messagecenter
    }

    override fun initTitle(): String {
        return "通知中心"
    }

    override fun initData() {

    }

    override fun initView() {
        val rvMessage = findViewById<RecyclerView>(R.id.rvMessage)
        rvMessage.layoutManager = LinearLayoutManager(this)
        // Attached before the first request so the presenter has a view to deliver page 1 to.
        mPresenter.attachView(this)
        mPresenter.getMessageList(pageindex)
        findViewById<RelativeLayout>(R.id.rlWz).setOnClickListener {
            val context: Context = this@MessageCenterActivity
            val intent = Intent(context, IllegalSearchActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        setIllegalCount()
        // Pull-to-refresh is disabled, so only load-more changes pageindex here, and only upward.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            pageindex++
            mPresenter.getMessageList(pageindex)
        }
    }

    private fun setIllegalCount() {
        val data = JsonUtil.json2Bean(illegalCount, IllegalCountData::class.java)
        if (data != null) {
            findViewById<TextView>(R.id.tvTip).visibility = View.VISIBLE
            // Badge rule: above 99 shows "...", exactly 0 hides the badge, and any other value
            // shows the number. For example, 120 gives "..." and 7 gives "7". A null parse result
            // also hides the badge.
            if (data.undisposed > 99) {
                findViewById<TextView>(R.id.tvTip).text = "..."
            } else {
                if (data.undisposed == 0) {
                    findViewById<TextView>(R.id.tvTip).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tvTip).text = data.undisposed.toString()
                }
            }
        } else {
            findViewById<TextView>(R.id.tvTip).visibility = View.INVISIBLE
        }
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun setMessageList(datas: List<PushAnnouncement>?) {
        // The first delivered page creates the list and later pages append to it. A page-1 result
        // that arrives after the list exists clears the list before adding.
        if (mMessageList == null) {
            mMessageList = ArrayList()
            mMessageList?.addAll(datas!!)
        } else {
            if (pageindex == 1){
                mMessageList!!.clear()
            }
            mMessageList?.addAll(datas!!)
        }
        if (mAdapter == null) {
            // Built once on mMessageList itself, so later appends reach the adapter by reference
            // and need only notifyDataSetChanged.
            mAdapter = MessageAdapter(this, mMessageList)
            val rvMessage = findViewById<RecyclerView>(R.id.rvMessage)
            rvMessage.adapter = mAdapter
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        // Ends the load-more state, passing 2000 as the delay in milliseconds.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000)
    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter, pairing the attachView call in initView.
        mPresenter.detachView()
    }
}
