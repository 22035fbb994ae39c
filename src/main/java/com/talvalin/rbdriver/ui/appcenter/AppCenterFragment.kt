/*
 * Builds the app-center tab. It holds a banner carousel above a three-column grid of app entries,
 * both filled by AppCenterPresenter through the setBanners and setAppCenter callbacks. initView
 * attaches the presenter and requests both lists, while pull-to-refresh reloads only the app grid.
 * Tapping a banner always opens the shake screen. Tapping an app routes by its linkType and
 * linkUrl to a query or service screen.
 */
package com.talvalin.rbdriver.ui.appcenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.talvalin.rbdriver.MVP.contract.AppCenterContract
import com.talvalin.rbdriver.MVP.model.bean.App
import com.talvalin.rbdriver.MVP.model.bean.Banner
import com.talvalin.rbdriver.MVP.presenter.AppCenterPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.ui.active.ShakeActiveActivity
import com.talvalin.rbdriver.ui.appcenter.adapter.AppAdapter
import com.talvalin.rbdriver.ui.appcenter.maintenance.MaintenanceActivity
import com.talvalin.rbdriver.ui.appcenter.policy.PolicySearchActivity
import com.talvalin.rbdriver.ui.appcenter.salary.SalarySearchActivity
import com.talvalin.rbdriver.ui.appcenter.shipping.ShippingCardSearchActivity
import com.talvalin.rbdriver.ui.power.ChangeOfElectricityActivity
import com.talvalin.rbdriver.views.ImageCycleView
import com.talvalin.rbdriver.views.RecyclerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import android.support.v7.widget.GridLayoutManager

import kotlinx.android.synthetic.main.fragment_appcenter.*

class AppCenterFragment : BaseFragment(), AppCenterContract.View {
    private val mPresenter by lazy { AppCenterPresenter() }
    private var mTitle: String? = null
    private var num: Int = 1
    private var mBanners: List<Banner>? = null
    private var mImageUrls: ArrayList<String>? = null

    // Copies each banner's url, in order, into the list the carousel displays. An empty list hides
    // the carousel but is still handed to it.
    override fun setBanners(banners: List<Banner>) {
        mBanners = banners
        mImageUrls = kotlin.collections.ArrayList()
        for (banner in banners) {
            mImageUrls?.add(banner.url)
        }
        if (banners.isEmpty()) {
            icvBanner.visibility = View.GONE
        }
        icvBanner.setImageResources(mImageUrls, object : ImageCycleView.ImageCycleViewListener {
            override fun onImageClick(position: Int, imageView: View?) {
                // The tapped position is not used, so every banner opens the same screen.
                startActivity(Intent(activity, ShakeActiveActivity::class.java))
            }

            override fun displayImage(imageURL: String?, imageView: ImageView?) {
                // Glide.with(fragment) ties each image load to this fragment's lifecycle.
                Glide.with(this@AppCenterFragment).load(imageURL).into(imageView!!)
            }
        })
    }

    override fun setAppCenter(apps: List<App>) {
        // A new adapter is built on every call, so refreshed data replaces the grid rather than
        // appending to it. Only items whose linkType is "10" navigate. Any other linkType, or a
        // linkUrl not listed below, does nothing on click.
        rvApp.adapter = AppAdapter(activity!!, apps) {
            if ("10" == it.linkType) {
                when (it.linkUrl) {
                    "" -> {
                        startActivity(Intent(activity, StreamQueryActivity::class.java))
                    }
                    "Collection" -> {
                        startActivity(Intent(activity, ImputationQueryActivity::class.java))
                    }
                    "ViolationList" -> {
                        startActivity(Intent(activity, IllegalSearchActivity::class.java))
                    }
                    "BatteryStation" -> {
                        startActivity(Intent(activity, ChangeOfElectricityActivity::class.java))
                    }
                    "RepairFactory" -> {
                        startActivity(Intent(activity, MaintenanceActivity::class.java))
                    }
                    "Warranty" -> {
                        startActivity(Intent(activity, PolicySearchActivity::class.java))
                    }
                    "Salary" -> {
                        startActivity(Intent(activity, SalarySearchActivity::class.java))
                    }
                    "Certificate" -> {
                        startActivity(Intent(activity, ShippingCardSearchActivity::class.java))
                    }
                }
            }
        }
        // Ends the pull-to-refresh animation. This also runs after the initial load, when no
        // refresh is in progress.
        refreshLayout.finishRefresh()
    }

    override fun showError(msg: String, errorCode: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_appcenter
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Banners are requested only here, so a refresh keeps the existing carousel.
        mPresenter.banners()
        mPresenter.productCenter()
        // The decoration is given the same 3 as the grid's span count on the next line, so spacing
        // matches the column layout.
        rvApp.addItemDecoration(RecyclerItemDecoration(3, 50, false))
        rvApp.layoutManager = GridLayoutManager(activity!!, 3)
        // Load-more is turned off, leaving pull-to-refresh as the only gesture, and it reloads the
        // whole app list.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.productCenter()
            }
        })
    }

    override fun lazyLoad() {
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    companion object {
        /**
         * The title is kept in mTitle, and the fragment gets an argument bundle that holds no
         * values.
         */
        fun getInstance(title: String): AppCenterFragment {
            val fragmentStationOne = AppCenterFragment()
            val args = Bundle()
            fragmentStationOne.arguments = args
            fragmentStationOne.mTitle = title
            return fragmentStationOne
        }
    }
}
