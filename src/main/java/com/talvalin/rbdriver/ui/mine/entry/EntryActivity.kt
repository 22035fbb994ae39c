/*
 * Collects an entry application made up of name, ID number, gender, area and an optional referee,
 * then submits it through EntryPresenter. The referee and area arrive as Driver and String events
 * through RxBus, and gender comes from a popup. Both subscriptions go into mCompositeDisposable,
 * which onDestroy clears. Confirm checks the fields in order and stops at the first empty one with
 * a toast. Once it succeeds, confirmOk shows the message and closes the screen.
 */
package com.talvalin.rbdriver.ui.mine.entry

import android.content.Intent
import android.view.Gravity

import com.talvalin.rbdriver.MVP.contract.EntryContract
import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.MVP.model.bean.RequestEntryParam
import com.talvalin.rbdriver.MVP.presenter.EntryPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.scheduler.RxBus
import com.talvalin.rbdriver.views.SelectGenderPopupWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.talvalin.rbdriver.toast

import kotlinx.android.synthetic.main.module_activity_mine_entry_apply.*

class EntryActivity : BaseActivity(), EntryContract.View {

    // The presenter is built lazily on first access, which is attachView in initView.
    private val mPresenter: EntryPresenter by lazy { EntryPresenter() }
    val mCompositeDisposable = CompositeDisposable()
    // It is assigned in initView before the gender row's listener that shows it is registered.
    private lateinit var genderSelectPopupWindow: SelectGenderPopupWindow
    // It stays null until a Driver event arrives, and stays null if the user never picks a
    // referee.
    private var referee: Driver? = null

    override fun initTitle() = ""

    override fun layoutId(): Int {
        return R.layout.module_activity_mine_entry_apply
    }

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Adding the returned Disposable here lets onDestroy end the area subscription.
        mCompositeDisposable.add(subscribeArea())
        // The referee picked in SelectRefereeActivity is the inviter sent with the application.
        mCompositeDisposable.add(RxBus.toFlowable(Driver::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { referee = it; tvReferee.text = it.driverName })
        // The callback writes the chosen gender into tvGender, and the confirm check reads it back
        // from there.
        genderSelectPopupWindow = SelectGenderPopupWindow(this, {
            tvGender.text = it
        })

        rl_referee.setOnClickListener {
            startActivity(Intent(this, SelectRefereeActivity::class.java))
        }
        rl_address.setOnClickListener {
            startActivity(Intent(this, SelectAddressActivity::class.java))
        }
        rl_gender.setOnClickListener {
            genderSelectPopupWindow.showAtLocation(root, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        tv_back.setOnClickListener { finish() }
        tv_confirm.setOnClickListener {
            // The name is not trimmed, so a name of only spaces passes this check. The ID number
            // below is trimmed, so an ID of only spaces fails.
            var name = etName.text.toString()
            if (name.isEmpty()) {
                toast(this, "姓名不能为空")
                return@setOnClickListener
            }
            var cardId = tvCardID.text.toString().trim()
            if (cardId.isEmpty()) {
                toast(this, "身份证号不能为空")
                return@setOnClickListener
            }
            val gender = tvGender.text.toString()
            if (gender.isEmpty()) {
                toast(this, "请选择性别")
                return@setOnClickListener
            }
            val area = tvArea.text.toString()
            if (area.isEmpty()) {
                toast(this, "请选择地区")
                return@setOnClickListener
            }
            // With no referee picked, both driverId and groupId fall back to 0.
            mPresenter.entryConfirm(RequestEntryParam(name, gender, cardId, "", area, referee?.driverId ?: 0, referee?.groupId ?: 0))
        }
    }

    override fun start() {
    }

    override fun setSearchReferees(drivers: List<Driver>) {
    }

    // Shows the message and then finishes, which returns the user to the previous screen.
    override fun confirmOk(msg: String) {
        toast(this, msg)
        finish()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    // Every String posted on the bus becomes the area text. observeOn moves the update onto the
    // main thread before tvArea is touched.
    private fun subscribeArea(): Disposable =
            RxBus.toFlowable(String::class.java)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        tvArea.text = it
                    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes both bus subscriptions, so events that arrive after destroy no longer
        // write into this activity's views.
        mCompositeDisposable.clear()
    }
}
