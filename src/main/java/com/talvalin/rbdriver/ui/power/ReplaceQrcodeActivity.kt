/*
 * Shows the user's name and a plate line, asks ReplaceQrcodePresenter for a QR payload in
 * initView, and renders whatever the presenter passes back to setQrcode as a square QR image. When
 * the stored city code is gz, the payload also carries the current latitude and longitude.
 */
package com.talvalin.rbdriver.ui.power

import android.annotation.SuppressLint

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.contract.ReplaceQrcodeContract
import com.talvalin.rbdriver.MVP.presenter.ReplaceQrcodePresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.utils.UserInfoUtil
import com.talvalin.rbdriver.utils.ZXingUtils
import kotlinx.android.synthetic.main.module_activity_qrcode_replace.*

/**
 * 换电二维码页
 */
class ReplaceQrcodeActivity : BaseActivity(), ReplaceQrcodeContract.View {
    private var cityCode by RbPreference("city_code", "hz")
    override fun setQrcode(qrcodeUrl: String) {
        var qrcode = qrcodeUrl
        // gz 的二维码附带当前位置的经纬度
        if ("gz" == cityCode) {
            // Example: payload abc with location 30.2, 120.1 becomes abc&30.2&120.1. If
            // App.sCurLoc is null, both parts are added as the text null.
            qrcode += '&'
            qrcode += App.sCurLoc?.latitude
            qrcode += '&'
            qrcode += App.sCurLoc?.longitude
        }
        // Width and height both come from dp_300, converted to pixels for the screen density, so
        // the image is square.
        val bitmap = ZXingUtils.createQRImage(
            qrcode,
            resources.getDimensionPixelSize(R.dimen.dp_300),
            resources.getDimensionPixelSize(R.dimen.dp_300)
        )
        ivQrCode.setImageBitmap(bitmap)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    private val mPresenter by lazy { ReplaceQrcodePresenter() }

    override fun layoutId(): Int {
        return R.layout.module_activity_qrcode_replace
    }

    override fun initTitle(): String {
        return "换电二维码";
    }

    override fun setBackMenuTitle(): String {
        return "返回"
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tvName.text = UserInfoUtil.getUserInfo()?.realName
        tvLiscense.text = "车牌号:${UserInfoUtil.getUserInfo()?.userName}"
        // The view is attached before the request, so setQrcode has a target when the presenter
        // answers.
        mPresenter.attachView(this)
        mPresenter.getQrcodeUrl()
    }

    override fun start() {
    }

}
