/*
 * Builds an invite link from the stored API base, the user id and the URL-encoded real name,
 * renders it as a 500 by 500 QR bitmap, and shows it under the user's name. The share button in
 * the title bar sends the same link as a web card to WeChat and WeChat Moments through Umeng
 * ShareAction. Each share outcome is shown as a toast.
 */
package com.talvalin.rbdriver.ui.power

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View

import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.toast
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.utils.UserInfoUtil
import com.talvalin.rbdriver.utils.ZXingUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.module_activity_qrcode.*

/**
 * 二维码页
 */
class QrcodeActivity : BaseActivity() {
    // Inserted into the invite link as the apiUrl parameter, and read through RbPreference under
    // the key url_base.
    private var url_base by RbPreference("url_base", "api.vendor.example")

    override fun layoutId(): Int {
        return R.layout.module_activity_qrcode
    }

    override fun initTitle(): String {
        return "我的二维码"
    }

    override fun setBackMenuTitle(): String {
        return "返回"
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The name is URL-encoded into the query. With no stored user info, inviterName is empty.
        val url =
            "http://h5.vendor.example/invited/index.html?apiUrl=${url_base}&inviterId=${UserInfoUtil.userId}&inviterName=${Uri.encode(UserInfoUtil.getUserInfo()?.realName ?: "")}"
        // Left blank when no user info is stored.
        tvName.text = UserInfoUtil.getUserInfo()?.realName
        // The QR code encodes exactly the link that the share card uses, so scanning the code and
        // opening the shared card lead to the same page.
        val url_bitmap = ZXingUtils.createQRImage(url, 500, 500)
        ivQrCode.setImageBitmap(url_bitmap)
        setRightView(R.mipmap.ic_share, View.OnClickListener {
            val umWeb = UMWeb(url)
            umWeb.title = "拉新推荐有奖励"
            umWeb.description = "风里雨里，我在这里等你！快上车，一起赚钱！"
            umWeb.setThumb(UMImage(this@QrcodeActivity, R.mipmap.icon))
            // The share panel offers only the two WeChat targets, and each listener callback below
            // reports its result with a toast.
            ShareAction(this)
                .withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(object : UMShareListener {
                    // onStart：分享开始回调方法
                    override fun onStart(share_media: SHARE_MEDIA?) {}

                    /**
                     * onResult：当分享完成时触发
                     */
                    override fun onResult(share_media: SHARE_MEDIA?) {
                        toast(this@QrcodeActivity, "分享成功")
                    }

                    /**
                     * onError：当分享时发生错误时触发
                     */
                    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                        // When throwable is null, the toast text ends in null.
                        toast(this@QrcodeActivity, "分享失败${throwable?.message}")
                    }

                    /**
                     * onCancel：当分享取消时触发
                     */
                    override fun onCancel(share_media: SHARE_MEDIA?) {
                        toast(this@QrcodeActivity, "取消分享")
                    }
                }).open()
        })
    }

    override fun start() {
    }
}
