/*
 * Hosts a contact screen: a child fragment chosen by the status string fills fl_container, and a
 * search box above it swaps that list for search results. Typing sends a SearchParam to
 * ContactPresenter, which calls back setSearchContent with the matching drivers. Clearing the text
 * or tapping cancel drops focus, and the focus listener then hides the keyboard and restores the
 * list. An RxBus subscription opens the team list when the string "team" is posted, and onDestroy
 * disposes it. mStatus is set only through getInstance, and the other view callbacks do nothing.
 */
package com.talvalin.rbdriver.ui.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.talvalin.rbdriver.MVP.contract.ContactContract
import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.MVP.model.bean.Group
import com.talvalin.rbdriver.MVP.model.bean.Node
import com.talvalin.rbdriver.MVP.model.bean.SearchParam
import com.talvalin.rbdriver.MVP.presenter.ContactPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.scheduler.RxBus
import com.talvalin.rbdriver.ui.contact.adapter.DriverAdapter
import com.rd.zdbao.adwjk.view.ClearEditText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ContactContainerFragment : BaseFragment(), ContactContract.View {
    private var mStatus: String? = null//判断状态的
    private val mPresenter by lazy {
        ContactPresenter()
    }
    private var mTitle = "通讯录"
    private var mHomeContactFragment: HomeContactFragment? = null
    val mCompositeDisposable = CompositeDisposable()


    companion object {
        fun getInstance(title: String, status: String): ContactContainerFragment {
            val fragment = ContactContainerFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            fragment.mStatus = status
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.module_fragment_contact_container

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun setDrivers(drivers: List<Driver>) {

    }

    override fun setGroupList(groups: List<Group>) {

    }

    override fun setLevel(nodes: List<Node>) {

    }

    override fun setLeader(leader: Driver?) {

    }

    override fun setMemberInfo(data: Driver) {

    }

    override fun setSearchContent(drivers: List<Driver>) {
        // Search results replace the child list: fl_container is hidden and llSearch shown, with a
        // new DriverAdapter on each result. Tapping a driver opens SelfDetailActivity for that
        // driverId.
        requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llSearch).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.mRvSearch).adapter = DriverAdapter(drivers) {
            startActivity(Intent(activity, SelfDetailActivity::class.java).putExtra(SelfDetailActivity.EXTRAS_KEY_DRIVERID, it.driverId))
        }
    }

    override fun showError(msg: String, errorCode: Int) {

    }

    override fun initView() {
        mPresenter.attachView(this)

        val mRvSearch = requireView().findViewById<RecyclerView>(R.id.mRvSearch)
        mRvSearch.layoutManager = LinearLayoutManager(activity)

        val beginTransaction = childFragmentManager.beginTransaction()
        // "home" adds HomeContactFragment and "team" adds a TeamContactFragment; any other value,
        // including null, commits an empty transaction.
        when (mStatus) {
            "home" -> initHomeContactFragment(beginTransaction)
            "team" -> initTeamContactFragment("team", beginTransaction)
        }
        // commitAllowingStateLoss lets the commit run even after the host state was saved, though
        // the change is lost if that state is later restored.
        beginTransaction.commitAllowingStateLoss()

        mCompositeDisposable.add(subscribeString())

        //设置点击事件 这是取消
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // activity!! throws if the fragment is detached at tap time. Setting empty text also
            // fires afterTextChanged, which itself clears focus.
            val imm: InputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<ClearEditText>(R.id.mSearchView).windowToken, 0)
            requireView().findViewById<ClearEditText>(R.id.mSearchView).setText("")
            requireView().findViewById<ClearEditText>(R.id.mSearchView).clearFocus()

        }

        //注册监听事件
        requireView().findViewById<ClearEditText>(R.id.mSearchView).onFocusChangeListener = View.OnFocusChangeListener(
                { v, hasFocus ->
                    if (hasFocus) {
                        // Gaining focus shows the cancel button and hides the child list, leaving
                        // room for search results.
                        requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE

                    } else {
                        // Losing focus, whether from cancel, emptied text or elsewhere, hides the
                        // keyboard, the cancel button and the result panel, and brings the child
                        // list back.
                        val imm: InputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(requireView().findViewById<ClearEditText>(R.id.mSearchView).windowToken, 0)
                        requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llSearch).visibility = View.GONE
                    }

                }

        )
        //注册监听事件 监听输入的内容
        requireView().findViewById<ClearEditText>(R.id.mSearchView).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Every edit that leaves at least one character starts a new search: typing "ab"
                // sends "a", then "ab". Deleting to empty clears focus instead, which the focus
                // listener turns into a return to the list.
                if (s.length > 0) {
                    mPresenter.searchContactBykeyword(SearchParam(s.toString()))
                } else {
                    requireView().findViewById<ClearEditText>(R.id.mSearchView).clearFocus()
                }
            }
        })
    }

    /**
     *  初始化HomeContactFragment 已添加则显示
     */
    fun initHomeContactFragment(transaction: FragmentTransaction) {
        // If the fragment already exists, the show call in the condition makes it visible in this
        // transaction. Only when it is null is a new instance created and added under the tag
        // "mytearm".
        if (mHomeContactFragment == null || transaction.show(mHomeContactFragment!!) == null) {
            mHomeContactFragment = HomeContactFragment.getInstance("我的战队")
            transaction.add(R.id.fl_container, mHomeContactFragment!!, "mytearm")
        }
    }

    /**
     *  初始化TeamContactFragment
     */
    fun initTeamContactFragment(status: String, transaction: FragmentTransaction) {
        // Each call adds a new TeamContactFragment, using status as both of its arguments and as
        // its tag.
        transaction.add(R.id.fl_container, TeamContactFragment.getInstance(status, status), status)
    }

    private fun subscribeString(): Disposable {
        // Subscribes on the io scheduler and delivers on the main thread, so openMyTeamFragment
        // can start an activity. Strings other than "team" are ignored.
        return RxBus.toFlowable(String::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe {
                    when (it) {
                        "team" -> openMyTeamFragment()
                        else -> {

                        }
                    }
                }
    }


    //打开我的战队
    fun openMyTeamFragment() {
        val intent = Intent(activity, MyTeamListActivity::class.java)
        intent.putExtra(MyTeamListActivity.EXTRAS_TEAM_FROM, "home")
        startActivity(intent)
    }

    override fun lazyLoad() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
    }
}
