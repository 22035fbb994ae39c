/*
 * Shows the driver's own page: name, user name, avatar and a mileage progress bar toward the next
 * level, with entries to the QR code, invitation progress, settings and points mall screens.
 * initView attaches the fragment to MinePresenter and asks it for index data. The presenter
 * answers through the MineContract.View callbacks setSelfInfo and uploadSuccess. Pull-to-refresh
 * repeats the request, and setSelfInfo ends that refresh. Tapping the avatar starts the camera or
 * album picker through the host activity, and onActivityResult turns the result into a file that
 * the presenter uploads.
 */
package com.talvalin.rbdriver.ui.mine

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.talvalin.rbdriver.MVP.contract.MineContract
import com.talvalin.rbdriver.MVP.model.bean.IndexDriver
import com.talvalin.rbdriver.MVP.presenter.MinePresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.ui.appcenter.setting.SettingActivity
import com.talvalin.rbdriver.ui.power.InvitedProcessActivity
import com.talvalin.rbdriver.ui.power.QrcodeActivity
import com.talvalin.rbdriver.ui.power.complain.GlideImageLoader
import com.talvalin.rbdriver.utils.ImageUtils
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.utils.UserInfoUtil
import com.talvalin.rbdriver.utils.startActivityForResult
import com.talvalin.rbdriver.views.CircleImageView
import com.talvalin.rbdriver.views.RTextView
import com.talvalin.rbdriver.views.SelectAvatarPopupWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.io.File

class MineFragment : BaseFragment(), View.OnClickListener, MineContract.View {
    /**
     * Created on first use in initView, where the fragment is attached as its view before any
     * request is made.
     */
    private val mPresenter by lazy { MinePresenter() }
    /**
     * Held through RbPreference under the key url_base with a default host, and used only to build
     * the points mall link in onClick.
     */
    private var url_base by RbPreference("url_base", "api.carshop.example")
    private var cityCode by RbPreference("city_code", "hz")
    private var mTitle: String? = null
    private var num = 1
    private var mAnimator: ValueAnimator? = null
    companion object {

        /**
         * Creates the fragment with an empty arguments bundle and sets the title on the field
         * directly.
         */
        fun getInstance(title:String):MineFragment{
            val mineFragment = MineFragment()
            val bundle = Bundle()
            mineFragment.arguments = bundle
            mineFragment.mTitle =title
            return mineFragment
        }

        /**
         * These are the values the SelectAvatarPopupWindow callback passes back, and onClick
         * matches them to choose camera or album.
         */
        const val KEY_IMAGE_FROM_CAMERA = "key_image_from_camera"
        const val KEY_IMAGE_FROM_ALBUM = "key_image_from_album"

        /**
         * Request codes that onActivityResult compares: REQUEST_PICK is for the album grid and
         * REQUESTCODE_TAKE is for the camera.
         */
        const val REQUEST_PICK = 1
        const val REQUESTCODE_TAKE = 2 //相机
        const val REQUESTCODE_CUTTING = 3 //图片裁切
        const val REFRESH_AVATAR = 4 //刷新头像
        const val IMAGE_FILE_NAME = "avatar.jpg"

    }
    /**
     * Progress is a whole percent from integer division, so 350 of 1000 km gives 35. The bar is
     * set to that value, and startAnimation then replays it from 0. finishRefresh closes a
     * pull-to-refresh started from initView.
     */
    override fun setSelfInfo(info: IndexDriver) {
        Glide.with(activity).load(info.levelIcon).into(view!!.findViewById<ImageView>(R.id.ivLevel))
        val tvLevelDes = view!!.findViewById<RTextView>(R.id.tvLevelDes)
        tvLevelDes.text = "距离升级还差${info.residueMileage}公里"
        val pb = view!!.findViewById<ProgressBar>(R.id.pb)
        pb.progress = (info.totalMileage) * 100 / (info.targetMileage)
        val rtvProgress = view!!.findViewById<RTextView>(R.id.rtvProgress)
        rtvProgress.text = "${info.totalMileage}/${info.targetMileage}"
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        startAnimation((info.totalMileage) * 100 / (info.targetMileage))
    }
    fun startAnimation(progress: Int) { //控制处理速度
        val valueAnimator = ValueAnimator.ofInt(0, progress)
        // Kept so that leaving the screen stops it before it reaches a view that is gone.
        mAnimator = valueAnimator
        // A full bar takes 3000 ms, scaled by the percent, so 35 gives 1050 ms.
        valueAnimator.duration = (3000 * progress / 100).toLong()
        valueAnimator.addUpdateListener {
            val apr = it.animatedValue as Int
            // Each frame looks the bar up again in the fragment's current view before setting it.
            if (view!!.findViewById<ProgressBar>(R.id.pb) != null) {
                view!!.findViewById<ProgressBar>(R.id.pb).progress = apr
            }
        }
        valueAnimator.start()
    }

    /**
     * Levels 1 to 6 map to their own icons, and any other value, including 0, falls back to the
     * level-0 icon.
     */
    fun getLevelResId(levelId: Int): Int {
        return when (levelId) {
            1 -> R.mipmap.ic_level1
            2 -> R.mipmap.ic_level2
            3 -> R.mipmap.ic_level3
            4 -> R.mipmap.ic_level4
            5 -> R.mipmap.ic_level5
            6 -> R.mipmap.ic_level6
            else -> R.mipmap.ic_level0
        }
    }
    override fun uploadSuccess(data: String) {
        // After an upload the avatar is reloaded from the URL for the current user id, which must
        // be set; setAvatar loads it past Glide's cache, so the new picture replaces the old one.
        UserInfoUtil.setAvatar(view!!.findViewById<CircleImageView>(R.id.ivAvatar), UserInfoUtil.userId!!)
    }
    override fun showLoading() {
    }
    override fun dismissLoading() {
    }

    override fun onClick(v: View?) {
        // The clicked view is compared with each view found by id, and the first match wins. A
        // view that matches nothing does nothing.
        when (v) {
            view!!.findViewById<RelativeLayout>(R.id.rlQrCode) -> {
                val intent = Intent(activity, QrcodeActivity::class.java)
                startActivity(intent)
            }
            view!!.findViewById<RelativeLayout>(R.id.rlProcess) -> {
                val intent = Intent(activity, InvitedProcessActivity::class.java)
                startActivity(intent)
            }
            view!!.findViewById<RelativeLayout>(R.id.rlSetting) -> {
                // 设置
                val intent = Intent(activity, SettingActivity::class.java)
                startActivity(intent)
            }
            view!!.findViewById<RelativeLayout>(R.id.rlMarket) -> {
                // Opens the mall page in the shared web view with the driver id, an API base built
                // from url_base, and the city code as query parameters.
                CommonWebViewActivity.launch(this@MineFragment.activity!!,"积分商城","http://mall.carshop.example?driverId=${UserInfoUtil.userId}&baseUrl=http://${url_base}/api/app/&code=${cityCode}")
            }
            view!!.findViewById<CircleImageView>(R.id.ivAvatar) -> {
                // The requests go through the activity, whose onActivityResult hands them to this fragment.
                SelectAvatarPopupWindow(activity!!) {
                    when (it) {
                        KEY_IMAGE_FROM_CAMERA -> activity!!.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUESTCODE_TAKE)
                        KEY_IMAGE_FROM_ALBUM -> {
                            // The picker's image loader is set each time, before the album grid is
                            // opened.
                            ImagePicker.getInstance().imageLoader = GlideImageLoader()
                            activity!!.startActivityForResult<ImageGridActivity>(REQUEST_PICK)
                        }
                    }
                }.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    override fun getLayoutId() = R.layout.module_fragment_mine
    override fun initView() {
        mPresenter.attachView(this)
        // If userInfo is null these labels are left empty, but the avatar load below requires it
        // to be set.
        view!!.findViewById<RTextView>(R.id.tvName).text = UserInfoUtil.userInfo?.realName
        view!!.findViewById<RTextView>(R.id.tvLiscenseNumber).text = UserInfoUtil.userInfo?.userName
        view!!.findViewById<RelativeLayout>(R.id.rlQrCode).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlProcess).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlSetting).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlMarket).setOnClickListener(this)
        view!!.findViewById<CircleImageView>(R.id.ivAvatar).setOnClickListener(this)

        ImageUtils.loadImage(UserInfoUtil.userInfo!!.personPhotoPath,
                view!!.findViewById<CircleImageView>(R.id.ivAvatar))
        // This is the first load, and its result comes back through setSelfInfo.
        mPresenter.getMyIndexDatas()
        // Only pull-down refresh is used, and each pull asks the presenter again.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(OnRefreshListener {
            mPresenter.getMyIndexDatas()
        })
    }

    override fun lazyLoad() {

    }

    // The album gives the picked file; the camera gives a thumbnail, saved as IMAGE_FILE_NAME.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An album result is accepted whenever data is present, whatever the result code. Only the
        // first picked item is uploaded.
        if (requestCode == REQUEST_PICK && data != null) {
            mPresenter.uploadAvatar(File((data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as List<ImageItem>)[0].path))
        } else if (requestCode == REQUESTCODE_TAKE && resultCode == Activity.RESULT_OK) {
            val file = File(activity!!.cacheDir, IMAGE_FILE_NAME)
            // The thumbnail is written as a JPEG at quality 100 into cacheDir, overwriting any
            // earlier avatar.jpg.
            file.outputStream().use { (data!!.extras!!.get("data") as Bitmap).compress(Bitmap.CompressFormat.JPEG, 100, it) }
            mPresenter.uploadAvatar(file)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the most recent animator is held, since each startAnimation call replaces
        // mAnimator.
        mAnimator?.cancel()
    }
}
