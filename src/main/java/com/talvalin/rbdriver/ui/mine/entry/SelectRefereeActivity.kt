/*
 * A referee search screen where each edit of the search field sends the keyword to EntryPresenter.
 * The presenter answers through setSearchReferees with matching drivers. Tapping a result posts
 * that Driver on RxBus and closes the screen.
 */
package com.talvalin.rbdriver.ui.mine.entry

import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher

import com.talvalin.rbdriver.MVP.contract.EntryContract
import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.MVP.model.bean.SearchParam
import com.talvalin.rbdriver.MVP.presenter.EntryPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.scheduler.RxBus
import com.talvalin.rbdriver.ui.mine.adapter.SearchRefereeAdapter
import kotlinx.android.synthetic.main.module_activity_referee_select.*

class SelectRefereeActivity : BaseActivity(), EntryContract.View {

    private val mPresenter by lazy { EntryPresenter() }

    override fun initTitle(): String {
        return ""
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_referee_select
    }

    override fun initData() {

    }

    override fun initView() {
        // Must come before the text watcher can fire, since every change calls the presenter.
        mPresenter.attachView(this)
        mRvSearch.layoutManager = LinearLayoutManager(this)
        mSearchView.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Runs after every edit, including one that clears the field, so one search
                // request goes out per change.
                mPresenter.searchRefereeBykeyword(SearchParam(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                
            }
        })
        tv_back.setOnClickListener {
            finish()
        }
    }

    override fun start() {

    }


    override fun confirmOk(msg: String) {

    }

    override fun setSearchReferees(drivers: List<Driver>) {
        // Each answer replaces the adapter, so only the latest results stay visible; the tapped
        // Driver is posted unchanged.
        mRvSearch.adapter = SearchRefereeAdapter(drivers) {
            RxBus.post(it)
            finish()
        }
    }


    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

}
