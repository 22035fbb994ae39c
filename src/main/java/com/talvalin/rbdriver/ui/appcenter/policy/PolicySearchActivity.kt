/*
 * Shows a driver's policy details and opens the policy image in the photo viewer with a
 * shared-element animation. initView attaches this activity to a lazily created presenter and then
 * starts the query. showPolicyInfo fills the licence, car model and images from the policy it is
 * given. The loading hooks do nothing, so no progress is shown.
 */
package com.talvalin.rbdriver.ui.appcenter.policy

import android.content.Intent
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.view.View

import com.bumptech.glide.Glide
import com.talvalin.rbdriver.MVP.contract.PolicyContract
import com.talvalin.rbdriver.MVP.model.bean.PolicyData
import com.talvalin.rbdriver.MVP.presenter.PolicyPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import kotlinx.android.synthetic.main.module_activity_policy_search.*

class PolicySearchActivity : BaseActivity(), PolicyContract.View {

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showPolicyInfo(policy: PolicyData) {
        mImagePath = policy.vehicleInsurancePath
        tvLiscenseNumber.text = policy.licenseNumber
        tvCarType.text = policy.carModelName
        // With no insurance path the tag icon is hidden; otherwise the policy row is made visible.
        if (policy.vehicleInsurancePath == null) {
            ivTag.visibility = View.GONE
        } else {
            rlPolicy.visibility = View.VISIBLE
        }
        Glide.with(this).load(mImagePath).into(photoView)
        Glide.with(this).load(policy.carModelPic).into(ivCardType)
        // The listener is set again on every call. It sends mImagePath under the viewer's extra
        // key and pairs photoView with the viewer's transition name, so the image animates into
        // the viewer.
        photoView.setOnClickListener {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this@PolicySearchActivity,
                    Pair<View, String>(photoView, PhotoScannerActivity.SHARED_ELEMENT_PHOTO))
            val intent = Intent(this@PolicySearchActivity,
                    PhotoScannerActivity::class.java)
            intent.putExtra(PhotoScannerActivity.EXTRA_PHOTO_URL, mImagePath)
            ActivityCompat.startActivity(this@PolicySearchActivity, intent, options.toBundle())
        }
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_policy_search
    }

    override fun initTitle(): String = "保单查询"

    override fun initData() {
    }

    var mImagePath = ""

    override fun initView() {
        // The view is attached first so the presenter already holds it when the query starts.
        mPresenter.attachView(this)
        mPresenter.selectWarranties()
    }

    // Created on first access, which is the attachView call in initView.
    private val mPresenter by lazy { PolicyPresenter() }

    override fun start() {
    }


}
