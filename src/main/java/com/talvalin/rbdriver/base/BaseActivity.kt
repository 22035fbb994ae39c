/*
 * Supplies the shared screen frame for activities. onCreate sets the activity_base shell, inflates
 * the subclass layout into its content area, creates the loading dialog, requests runtime
 * permissions and fills the title bar. Only then does it hand control to the subclass hooks, which
 * run in the order initData, initView, start. The retry listener re-runs start. Title bar helpers
 * act on views from the shell, so they work only after setContentView has run. Resume and pause
 * are reported to the analytics agent.
 */
package com.talvalin.rbdriver.base

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.permission.PermissionHelper
import com.talvalin.rbdriver.utils.permission.PermissionInterface
import com.talvalin.rbdriver.views.LoadingProgressDialog
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_base.*

abstract class BaseActivity : BaseStatusBarActivity() , PermissionInterface{

    abstract fun layoutId(): Int
    abstract fun initData()
    abstract fun initTitle(): String
    abstract fun initView()
    abstract fun start()
    // This hook runs after super.onCreate but before setContentView. It is therefore the place for
    // work that must precede setting the content, and no shell view exists yet when it runs.
    open fun prepareContentView(){
    }

    override fun getStatusBarColor(): Int {
        return Color.BLACK
    }

    fun setTitleBarGone() {
        layout_title.visibility = View.GONE
    }
    fun setLeftButton(resId: Int, listener: View.OnClickListener, visibility: Int) {
        tv_back.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(resId, null), null, null, null)
        tv_back.setOnClickListener(listener)
        tv_back.visibility = visibility
    }
    fun setRightView(resId: Int, listener: View.OnClickListener) {
        ivRight.setImageResource(resId)
        ivRight.setOnClickListener(listener)
    }

    fun setRightTvView(content: String, listener: View.OnClickListener) {
        tvRight.text = content
        tvRight.setOnClickListener(listener)
    }

    fun setRightTvView(content: String,resId: Int, listener: View.OnClickListener) {
        tvRight.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(resId, null), null, null, null)
        tvRight.setTextColor(resources.getColor(R.color.colorGray333))
        tvRight.text = content
        tvRight.setOnClickListener(listener)
    }

    fun setTitleBarColor() {
        // The check compares resource ids, not colour values. Only a subclass whose
        // initTitleBarColor returns exactly R.color.colorWhite gets the white bar, the black back
        // icon and the black title; any other id keeps the black defaults.
        if (R.color.colorWhite == initTitleBarColor()) {
            setStatusBar(Color.WHITE)
            layout_title.setBackgroundColor(resources.getColor(R.color.colorWhite))
            setLeftButton(R.mipmap.ic_back_black, View.OnClickListener {
                onBackPressed()
            }, View.VISIBLE)

            mTvTitle.setTextColor(resources.getColor(R.color.colorBlack))
        }
    }


    fun setLeftViewGone() {
        tv_back.visibility = View.GONE
    }

    // The layout is inflated without a parent, so the root's layout_ attributes are ignored and
    // flContent's default layout params apply.
    fun setMainContentView(resId: Int) {
        val v = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(resId, null)
        flContent.addView(v)
    }

    fun setMainTitle(text: String) {
        mTvTitle.text = text
    }

    fun setMainSrc(src: Int) {
        mIvTitle.setImageResource(src)

    }
    // This is null until onCreate creates it. The ?. calls make showLoadingDialog and
    // hideLoadingDialog do nothing before then.
    var loadingDialog: LoadingProgressDialog? = null

    fun showLoadingDialog() {
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private var mPermissionHelper: PermissionHelper? = null
    override val permissionsRequestCode: Int get() {
        return 1000
    }

    // onCreate requests these seven permissions unconditionally, so every subclass asks for all of
    // them when it is created.
    override val permissions: Array<String> get() {
        return arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.CALL_PHONE
        )

    }

    override fun requestPermissionsSuccess() {
    }

    override fun requestPermissionsFail() {
    }

    // The retry listener reloads by calling start again, so start must tolerate repeated calls.
    // Subclasses can hand out a different listener by overriding getMRetryClickListener.
    private val mRetryClickListener = View.OnClickListener {
        start()

    }
    open fun getMRetryClickListener(): View.OnClickListener {
        return mRetryClickListener
    }

    open fun setBackMenuTitle():String{
        return "返回"
    }

    open fun initTitleBarColor(): Int{
        return R.color.colorBlack
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // prepareContentView must stay ahead of setContentView, and setMainContentView must follow
        // it, because flContent exists only after the shell is set.
        prepareContentView()
        setContentView(R.layout.activity_base)
        setMainContentView(layoutId())
        loadingDialog = LoadingProgressDialog.createDialog(this)
        mPermissionHelper = PermissionHelper(this, this)
        mPermissionHelper!!.requestPermissions()
        setLeftButton(R.mipmap.ic_back, View.OnClickListener {
            onBackPressed()
        }, View.VISIBLE)
        // setTitleBarColor runs after the default back button is set, so that a white bar can
        // replace it with the black icon.
        setTitleBarColor()
        setMainTitle(initTitle())
        tv_back.text = setBackMenuTitle()
        // The subclass hooks run last, so the title bar, content view and loadingDialog are all
        // ready when subclass code runs.
        initData()
        initView()
        start()

    }

    /**
     * 展开键盘
     *
     * @param mEditText EditText
     * @param mContext  上下文
     */
    fun openKeyboard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
    }

    /**
     * 关闭键盘
     *
     * @param mEditText EditText
     * @param mContext  上下文
     */
    fun closeKeyboard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags of 0 hide the keyboard whether it was shown implicitly or forced.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // MobclickAgent.onResume and onPause are paired here, so every subclass is tracked without
        // its own calls.
        MobclickAgent.onResume(this)

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


}
