/*
 * Two-tab ranking screen with its own back button. initData builds two RankingFragment pages and
 * passes them, with the fixed title list, to one adapter. That adapter is then linked to the pager
 * and the tab strip.
 */
package com.talvalin.rbdriver.ui.appcenter

import android.support.v4.app.Fragment
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.base.BaseFragmentAdapter
import kotlinx.android.synthetic.main.module_activity_rankinglist.*
import tablayout.listener.CustomTabEntity

class RankingListActivity:BaseActivity() {
    /**
     * Anonymous ArrayList subclass whose init block adds the two tab titles. Their order must
     * match the pages added to mFragments.
     */
    private  var mTitles = object : java.util.ArrayList<String>() {
        init {
            add("流水榜")
            add("服务榜")
        }
    }
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var mFragments = ArrayList<Fragment>()
    private var mFragmentAdapter: BaseFragmentAdapter? = null
    override fun initTitle(): String {
       return ""
    }

    override fun layoutId(): Int {
       return R.layout.module_activity_rankinglist
    }

    override fun start() {
    }

    override fun initData() {
        // Both pages get empty titles, so the tab labels come only from mTitles.
        mFragments.add(RankingFragment.getInstance(""))
        mFragments.add(RankingFragment.getInstance(""))
        mFragmentAdapter = BaseFragmentAdapter(supportFragmentManager, mFragments, mTitles)
        vpConnt.adapter = mFragmentAdapter
        tab_layout.setViewPager(vpConnt)
    }

    override fun initView() {
        // tvBack closes the activity directly, since initTitle returns an empty title.
        tvBack.setOnClickListener {
            finish()
        }
    }
}
