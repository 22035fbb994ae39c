/*
 * Hosts the app's five-tab bottom navigation and shows one fragment per tab inside the content
 * container. onCreate picks the starting tab from saved state or an intent extra, registers push
 * tags and an alias, attaches the presenter and asks it for the question state, then builds the
 * tab bar and shows that tab. Every tab change goes through switchFragment, which hides all
 * existing fragments, shows or adds the target, sets the status bar and the centre-button styling,
 * records mIndex and commits. mIndex is the shared state that onSaveInstanceState keeps across
 * recreation.
 */
package com.talvalin.rbdriver

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent

import cn.jpush.android.api.JPushInterface

import com.talvalin.rbdriver.MVP.contract.MainContract
import com.talvalin.rbdriver.MVP.model.bean.TabEntity
import com.talvalin.rbdriver.MVP.presenter.MainPresenter
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.ui.appcenter.AppCenterFragment
import com.talvalin.rbdriver.ui.home.HomeFragment
import com.talvalin.rbdriver.ui.mine.MineFragment
import com.talvalin.rbdriver.ui.power.ReplaceBatteryFragment
import com.talvalin.rbdriver.ui.team.TeamContactFragment
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.utils.UserInfoUtil

import kotlinx.android.synthetic.main.activity_main.*

import tablayout.listener.CustomTabEntity
import tablayout.listener.OnTabSelectListener

class MainActivity : BaseActivity(), MainContract.View {
    /**
     * Contract callback that opens a fixed page in the shared web-view activity.
     */
    override fun isTest() {
        CommonWebViewActivity.launch(this,"滴滴答题","https://page.xiaojukeji.com/active/ddpage_0CTl3fM5.html")
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }


    /**
     * Delegated to RbPreference under key "city_code" with default "hz"; onCreate reads it as a
     * push tag.
     */
    private var cityCode by RbPreference("city_code", "hz")

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always take
     * the toast branch.
     */
    private var exitTime: Long = 0


    private var mHomeFragment: HomeFragment? = null
    private var mAppCenterFragment: AppCenterFragment? = null
    private var mReplaceStationFragment: ReplaceBatteryFragment? = null
    private var mContactFragment: TeamContactFragment? = null
    private var mMineFragment: MineFragment? = null

    /**
     * Selected tab, from 0 to 4; defaults to the home tab.
     */
    private var mIndex = 0

    /**
     * Index-aligned with both icon arrays; index 2 is the centre tab, with an empty title and a
     * dot icon, whose look comes from tab_main_center and tvCenter instead.
     */
    private val mTitles = arrayOf("首页", "工具箱", "", "战队管理", "我的")
    private val mIconUnSelectIds = intArrayOf(
        R.mipmap.ic_home_normal,
        R.mipmap.ic_center_unselected,
        R.mipmap.dot, R.mipmap.ic_contact_unselected, R.mipmap.ic_mine_normal
    )
    private val mIconSelectIds = intArrayOf(
        R.mipmap.ic_home_selected,
        R.mipmap.ic_center_selected, R.mipmap.dot, R.mipmap.ic_contact_selected, R.mipmap.ic_mine_selected
    )
    /**
     * Filled once by initTab.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()

    private val mPresenter: MainPresenter by lazy {
        MainPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initTitle(): String {
        return ""
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun start() {
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The intent extra is read second, so it overrides a saved index when both exist.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("currTabIndex")
        }
        if (intent.hasExtra("currTabIndex")) {
            mIndex = intent.extras!!.getInt("currTabIndex")
        }
        super.onCreate(savedInstanceState)



        // Tags are the city code and the car model id, and the alias is the user id.
        JPushInterface.setTags(this@MainActivity, 0, mutableSetOf(cityCode, UserInfoUtil.getCarModelId().toString()))
        JPushInterface.setAlias(this@MainActivity, 0, UserInfoUtil.getUserId().toString())

        // The view is attached before questionState so the presenter can call back into it.
        mPresenter.attachView(this)
        mPresenter.questionState()
        setTitleBarGone()
        initTab()
        tab_layout.currentTab = mIndex
        switchFragment(mIndex)

    }

    private fun initTab() {
        // Assumes mTitles and both icon arrays have the same length.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            // Reselecting the current tab does nothing, so the shown fragment is not rebuilt.
            override fun onTabReselect(position: Int) {}
        })
    }

    private fun switchFragment(position: Int) {
        // Centre-tab styling is reset on every switch, and only case 2 sets it to selected again.
        tab_main_center.setImageResource(R.mipmap.ic_tab_station_unselected)
        tvCenter.setTextColor(resources.getColor(R.color.colorGray))

        val transaction = supportFragmentManager.beginTransaction()
        // Everything is hidden first, so only the target fragment is visible after the commit.
        hideFragments(transaction)
        // Default colour; every case except 2 overrides it, so the replace tab keeps black.
        setStatusBar(Color.BLACK)

        when (position) {
            0 -> {
                // An existing fragment is shown again, while the first visit creates it and adds
                // it under a tag.
                if (mHomeFragment == null || transaction.show(mHomeFragment!!) == null) {
                    mHomeFragment = HomeFragment.getInstance()
                    transaction.add(R.id.gContent, mHomeFragment!!, "home")
                }
                setStatusBar(Color.parseColor("#3A3B39"))
            }
            1 -> {
                if (mAppCenterFragment == null || transaction.show(mAppCenterFragment!!) == null) {
                    mAppCenterFragment = AppCenterFragment.getInstance(mTitles[position])
                    transaction.add(R.id.gContent, mAppCenterFragment!!, "hot")
                }
                setStatusBar(resources.getColor(R.color.colorGrayBg))
            }
            2 -> {
                tab_main_center.setImageResource(R.mipmap.ic_tab_station_selected)
                tvCenter.setTextColor(resources.getColor(R.color.colorBlue))

                // The battery-replacement tab always gets a fresh fragment, in place of the last one
                mReplaceStationFragment?.let { transaction.remove(it) }
                mReplaceStationFragment = ReplaceBatteryFragment.getInstance()
                transaction.add(R.id.gContent, mReplaceStationFragment!!, "replace")
            }
            3 -> {
                if (mContactFragment == null || transaction.show(mContactFragment!!) == null) {
                    mContactFragment = TeamContactFragment.getInstance()
                    transaction.add(R.id.gContent, mContactFragment!!, "discovery")
                }
                setStatusBar(Color.WHITE)
            }
            4 -> {
                if (mMineFragment == null || transaction.show(mMineFragment!!) == null) {
                    mMineFragment = MineFragment.getInstance(mTitles[position])
                    transaction.add(R.id.gContent, mMineFragment!!, "mine")
                }
                setStatusBar(Color.parseColor("#2E2A2A"))
            }
        }

        // Updating mIndex here keeps the tab bar and the saved-state value in step, including for
        // switches from the tab listener.
        mIndex = position
        tab_layout.currentTab = mIndex
        // commitAllowingStateLoss lets the switch commit even after state was saved, at the cost
        // of losing it if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment!!)
        }
        if (mContactFragment != null) {
            transaction.hide(mContactFragment!!)
        }
        if (mAppCenterFragment != null) {
            transaction.hide(mAppCenterFragment!!)
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment!!)
        }

        if (mReplaceStationFragment != null) {
            transaction.hide(mReplaceStationFragment!!)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The index is saved only while the tab layout view exists.
        if (tab_layout != null) {
            outState.putInt("currTabIndex", mIndex)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only to the "mine" fragment, and only after it has been created.
        if (mMineFragment != null) {
            mMineFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Back must be pressed twice within two seconds to leave the app
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var isHandle = false
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // Example: a first press at time T shows the toast and stores T; a second press 1500
            // ms later is within 2000 ms and finishes, while one 2500 ms later shows the toast
            // again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                toast(this, "再按一次退出程序")
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            isHandle = true
        }
        // Back key-downs are always consumed here, and every other key goes to the default
        // handling.
        return isHandle || super.onKeyDown(keyCode, event)
    }
}
