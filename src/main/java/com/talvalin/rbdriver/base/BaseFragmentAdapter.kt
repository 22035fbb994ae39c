/*
 * Feeds a list of fragments to a pager through FragmentPagerAdapter, with optional tab titles
 * taken by position from a parallel list. The titled constructor goes through setFragments. That
 * method removes the fragments already held in one committed transaction, executes it immediately,
 * then swaps in the new list and notifies the pager.
 */
package com.talvalin.rbdriver.base

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class BaseFragmentAdapter : FragmentPagerAdapter {

    private var fragmentList: List<Fragment> = ArrayList()
    private var mTitles: List<String>? = null

    constructor(fm: FragmentManager, fragmentList: List<Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }

    constructor(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>) : super(fm) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    @SuppressLint("CommitTransaction")
    private fun setFragments(fm: FragmentManager, fragments: List<Fragment>,mTitles: List<String>?) {
        this.mTitles = mTitles
        if (this.fragmentList != null) {
            val ft = fm.beginTransaction()
            this.fragmentList?.forEach {
                ft.remove(it)
            }
            ft.commitAllowingStateLoss()
            fm.executePendingTransactions()
        }
        this.fragmentList = fragments
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence {
        var sequence=""
        if (mTitles != null) {
            // The title list needs at least as many entries as there are fragments, or get throws.
            // With no title list, the page title is an empty string.
            sequence = mTitles?.get(position)!!
        }
        return sequence
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}
