/*
 * Shows four tabs over a ViewPager, where each page is a new SimpleFragment and each tab label
 * comes from the page title. The pager's adapter must be set before the TabLayout is linked to it.
 */
package com.talvalin.rbdriver.ui.sample

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity

import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.ui.sample.fragment.SimpleFragment

class SampleActivity : AppCompatActivity() {
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private val mTabCount = 4

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sample)
        mTabLayout = findViewById(R.id.id_tablayout) as TabLayout
        mViewPager = findViewById(R.id.id_viewpager) as ViewPager
        // FragmentPagerAdapter keeps the fragments it has created in supportFragmentManager, so
        // getItem runs only for pages it does not already hold.
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override
            fun getItem(position: Int): Fragment {
                return SimpleFragment()
            }

            override
            fun getCount(): Int {
                return mTabCount
            }

            override
            fun getPageTitle(position: Int): CharSequence{
                // Position 2 yields "Tab:2".
                return "Tab:" + position
            }
        }
        // Tabs are built from the adapter's count and titles, which is why the adapter is assigned
        // first.
        mTabLayout.setupWithViewPager(mViewPager)
    }
}
