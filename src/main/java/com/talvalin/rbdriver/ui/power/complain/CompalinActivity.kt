/*
 * Lets a user file a complaint about the Replace record passed in the intent, with text capped at
 * 150 characters and pictures chosen through ImagePicker. initData must run before initView,
 * because the header fields and submission both read mReplace. Picked images come back in
 * onActivityResult, where mSelectedList (the ImageItems) and mSelectedImageList (their paths plus
 * a trailing add entry) are rebuilt in step and given to a new ImageAdapter. On submit, the
 * presenter either uploads compressed files and calls back uploadSuccess with the returned
 * strings, which then sends the complaint, or sends it at once. addSuccess opens the result
 * screen.
 */
package com.talvalin.rbdriver.ui.power.complain

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.MVP.contract.ComplainContract
import com.talvalin.rbdriver.MVP.model.bean.ComplainRequestEntity
import com.talvalin.rbdriver.MVP.presenter.ComplainPresenter
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.power.bean.Replace
import com.talvalin.rbdriver.utils.UserInfoUtil
import com.talvalin.rbdriver.views.RecyclerItemDecoration
import com.talvalin.rbdriver.toast
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import id.zelory.compressor.Compressor
import kotlinx.android.synthetic.main.module_activity_complain.*
import java.io.File

class CompalinActivity : BaseActivity(), ComplainContract.View, TextWatcher {

    companion object {
        /**
         * Request code for both picker launches; onActivityResult handles only results carrying
         * it.
         */
        const val REQUEST_CODE = 1
    }

    /**
     * Picked ImageItems, kept index-aligned with mSelectedImageList except for that list's
     * trailing add entry.
     */
    private var mSelectedList = ArrayList<ImageItem>()
    /**
     * Paths shown by the adapter; after each result, the add icon's resource id as a string is
     * appended as the last entry.
     */
    private var mSelectedImageList = ArrayList<String>()
    /**
     * Compressed copies of the picked images, rebuilt on each submit.
     */
    private var mSelectedFiles = ArrayList<File>()
    private var mAdapter: ImageAdapter? = null
    private val mPresenter: ComplainPresenter by lazy { ComplainPresenter() }


    /**
     * Character cap for etContent; typing 12 characters shows "12/150" in tvNumLimit.
     */
    private val num = 150
    /**
     * Latest text from onTextChanged; TextWatcher calls it before afterTextChanged, so it is set
     * when the cap is checked.
     */
    private var wordNum: CharSequence? = null
    private var selectionStart: Int = 0
    private var selectionEnd: Int = 0
    private var mReplace: Replace? = null

    /**
     * Refreshes the counter and, past the cap, deletes from one before the selection start to the
     * selection end, then writes the text back, which runs this watcher again.
     */
    override fun afterTextChanged(s: Editable?) {
        val num = this.num - s!!.length
        tvNumLimit.text = "${s!!.length}/${this.num}"
        selectionStart = etContent.selectionStart
        selectionEnd = etContent.selectionEnd

        if (wordNum!!.length > this.num) {
            s!!.delete(selectionStart - 1, selectionEnd)
            val tempSelection = selectionEnd
            etContent.setText(s)
            etContent.setSelection(tempSelection)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        wordNum = s
    }

    /**
     * Called by the presenter once the complaint is added.
     */
    override fun addSuccess() {
        startActivity(Intent(this@CompalinActivity, ComplainResultActivity::class.java))
    }

    /**
     * datas holds the strings returned by the upload; the complaint goes out only if the text is
     * still non-empty, and a null userId, userInfo or orderId makes the !! throw.
     */
    override fun uploadSuccess(datas: List<String>) {
        if(etContent.text.toString().length>0){
            mPresenter.addComplain(ComplainRequestEntity(UserInfoUtil.userId!!, UserInfoUtil.userInfo!!.realName, mReplace?.orderId!!, etContent.text.toString(),datas.toMutableList()))
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        hideLoadingDialog()
    }

    override fun start() {
    }


    override fun getStatusBarColor(): Int = resources.getColor(R.color.colorWhite)
    override fun layoutId(): Int = R.layout.module_activity_complain

    override fun initTitle(): String = "换电投诉"

    override fun initTitleBarColor(): Int = R.color.colorWhite

    /**
     * A missing "replace" extra makes this cast to a non-null Replace throw.
     */
    override fun initData() {
        mReplace = intent.getSerializableExtra("replace") as Replace
    }

    override fun initView() {
        mPresenter.attachView(this)
        setRightTvView("提交", View.OnClickListener {
            // With pictures and text, compressed copies are uploaded first, and the complaint is
            // only sent later from uploadSuccess. Without pictures, it is sent at once with an
            // empty list. Without text, nothing is uploaded and the user is asked for it.
            if (mSelectedList.size > 0 && etContent.text.toString().length > 0) {
                // Each picked image is compressed in turn on the click's thread, keeping
                // mSelectedList's order in mSelectedFiles.
                mSelectedFiles.clear()
                for (img in mSelectedList) {
                    mSelectedFiles.add(Compressor(this@CompalinActivity).compressToFile(File(img.path)))
                }
                mPresenter.uploadImageFiles(mSelectedFiles, mReplace!!.orderId)
            } else {
                if (etContent.text.toString().length > 0) {
                    // Sent with an empty picture list.
                    mPresenter.addComplain(ComplainRequestEntity(UserInfoUtil.userId!!, UserInfoUtil.userInfo!!.realName, mReplace?.orderId!!, etContent.text.toString(), ArrayList<String>()))
                } else {
                    toast("请输入投诉内容")
                }
            }

        })
        initImageLoader()
        // Three-column grid for the picked images.
        rvImageSelect.addItemDecoration(RecyclerItemDecoration(3, 50, false))
        rvImageSelect.layoutManager = GridLayoutManager(this, 3)
        initStationInfo()
        // rlImageSelect is the empty-state picker; it is hidden once pictures are picked.
        rlImageSelect.setOnClickListener {
            val intent = Intent(this@CompalinActivity, ImageGridActivity::class.java)
            startActivityForResult(intent, CompalinActivity.REQUEST_CODE)
        }
        etContent.addTextChangedListener(this)
    }

    /**
     * With a null mReplace, the concatenated lines would show the word null.
     */
    private fun initStationInfo() {
        rtvStationName.setText(mReplace?.stationName)
        rtvTime.setText(mReplace?.cdate)
        rtvOrder.setText("订单号:  " + mReplace?.orderId)
        rtvMileage.setText("换电公里数：" + mReplace?.feeMileage + "公里")
    }

    /**
     * Sets up the shared ImagePicker singleton, which both picker launches use.
     */
    private fun initImageLoader() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()   //设置图片加载器
        imagePicker.isShowCamera = true  //显示拍照按钮
        imagePicker.isSaveRectangle = true //是否按矩形区域保存
        imagePicker.selectLimit = 9    //选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE  //裁剪框的形状
        imagePicker.focusWidth = 800 //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.focusHeight = 800  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.outPutX = 1000 //保存文件的宽度。单位像素
        imagePicker.outPutY = 1000 //保存文件的高度。单位像素
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any return carrying data is processed.
        if (requestCode == CompalinActivity.REQUEST_CODE && data != null) {
            val images = data!!.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>

            // a single item without add time comes from the camera and is appended to the current selection
            if (images.size == 1 && images[0].addTime == 0L) {
                mSelectedList.addAll(images)
            } else {
                // Any other result is the picker's full selection, since the add action passes the
                // current list in, so it replaces the old one.
                mSelectedList.clear()
                mSelectedList.addAll(images)
            }
            mSelectedImageList.clear()
            for (img in mSelectedList) {
                mSelectedImageList.add(img.path)
            }

            if (mSelectedImageList.size > 0) {
                rlImageSelect.visibility = View.GONE
            } else {
                rlImageSelect.visibility = View.VISIBLE
            }

            // Appended after the paths, so the adapter's last position is the add button.
            mSelectedImageList.add(R.mipmap.ic_add.toString())
            // A new adapter is built on each result. "add" reopens the picker with the current
            // selection, and "del" removes the same position from both lists to keep them aligned.
            mAdapter = ImageAdapter(this, mSelectedImageList) { state, position ->
                when (state) {
                    "add" -> {
                        val intent = Intent(this@CompalinActivity, ImageGridActivity::class.java)
                        intent.putExtra("IMAGES", mSelectedList)
                        startActivityForResult(intent, CompalinActivity.REQUEST_CODE)
                    }
                    "del" -> {
                        mSelectedImageList.removeAt(position)
                        mSelectedList.removeAt(position)
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }
            rvImageSelect.adapter = mAdapter
        }
    }
}
