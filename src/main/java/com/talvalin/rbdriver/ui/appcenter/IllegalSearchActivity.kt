/*
 * Builds a two-tab screen from a count string cached in preferences. initData parses that JSON
 * into IllegalCountData and puts its undisposed and disposed counts into the tab labels. It
 * creates one IllegalListFragment per tab and binds all of them to the view pager and tab strip.
 * The titles and fragments lists must stay index-aligned for the adapter.
 */
package com.talvalin.rbdriver.ui.appcenter

import android.support.v4.app.Fragment
import com.talvalin.rbdriver.MVP.model.bean.IllegalCountData
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.base.BaseFragmentAdapter
import com.talvalin.rbdriver.ui.appcenter.illegal.IllegalListFragment
import com.talvalin.rbdriver.utils.JsonUtil
import com.talvalin.rbdriver.utils.RbPreference
import kotlinx.android.synthetic.main.module_activity_illegal_search.*

class IllegalSearchActivity : BaseActivity() {
    private var mTitles = ArrayList<String>()
    private var mFragments = ArrayList<Fragment>()
    private var mFragmentAdapter: BaseFragmentAdapter? = null
    override fun setBackMenuTitle(): String {
       return "返回"
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_illegal_search
    }

    override fun initTitle(): String {
       return "违章查询"
    }

    override fun start() {
    }

    override fun initData() {
        var illegalCountData = JsonUtil.json2Bean(illegalCount,IllegalCountData::class.java)
        mTitles.add("未处理(${illegalCountData.undisposed})")
        mTitles.add("已处理(${illegalCountData.disposed})")
        // Titles and fragments are added in the same order, so tab 0 pairs the undisposed label
        // with getInstance(1) and tab 1 pairs the disposed label with getInstance(3).
        mFragments.add(IllegalListFragment.getInstance(1))
        mFragments.add(IllegalListFragment.getInstance(3))
        mFragmentAdapter = BaseFragmentAdapter(supportFragmentManager,mFragments,mTitles)
        view_pager.adapter = mFragmentAdapter
        tablayout.setViewPager(view_pager)
    }

    override fun initView() {
    }

    // This property is delegated to RbPreference under the key illegalCount, with "" as the given
    // default. It is read only in initData.
    private var illegalCount: String by RbPreference("illegalCount","")
}
