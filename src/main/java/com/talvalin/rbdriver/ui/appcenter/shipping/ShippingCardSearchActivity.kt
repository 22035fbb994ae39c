/*
 * Shows a vehicle's transport credentials. The activity attaches itself to ShippingPresenter and
 * calls transportationPic. showShippingInfo, from ShippingContract.View, then fills the licence
 * number, car model and model image, and hands the warrant image URLs to ShippingAdapter.
 */
package com.talvalin.rbdriver.ui.appcenter.shipping

import android.support.v7.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.talvalin.rbdriver.MVP.contract.ShippingContract
import com.talvalin.rbdriver.MVP.model.bean.ShippingData
import com.talvalin.rbdriver.MVP.presenter.ShippingPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import kotlinx.android.synthetic.main.module_activity_shipping_search.*

class ShippingCardSearchActivity : BaseActivity(), ShippingContract.View {

    private val mPresenter: ShippingPresenter by lazy { ShippingPresenter() }
    var mUrls: ArrayList<String>? = null

    override fun layoutId(): Int = R.layout.module_activity_shipping_search

    override fun initTitle(): String = "运输证查询"

    override fun initView() {
        // Attaching first gives the presenter its view before the request is made.
        mPresenter.attachView(this)
        mPresenter.transportationPic()
        // Only the layout manager is set here; the list stays empty until showShippingInfo
        // supplies an adapter.
        rv_shipping.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showShippingInfo(data: ShippingData) {
        tvLiscenseNumber.text = data.licenseNumber
        tvCarType.text = data.carModelName
        Glide.with(this).load(data.carModelPic).into(ivCardType)
        // A new adapter is built on each result, replacing any earlier list.
        rv_shipping.adapter = ShippingAdapter(this,data.transportationWarrantPathList)
    }

    override fun start() {
    }
}
