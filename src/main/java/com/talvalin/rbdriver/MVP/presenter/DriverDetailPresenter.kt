/*
 * Loads one driver's detail by id through a lazily created DriverDetailModel and passes it to the
 * view. After showLoading, a reply with code RESULT_OK hands its data to setDriverInfo, and a null
 * or non-OK reply shows its message in a Toast. Stream errors go to showError with the message and
 * code from ExceptionHandle, and the Disposable is kept via addSubscription.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.DriverDetailContract
import com.talvalin.rbdriver.MVP.model.DriverDetailModel
import com.talvalin.rbdriver.MVP.model.bean.MemberDetailBean
import com.talvalin.rbdriver.base.BasePresenter
import com.talvalin.rbdriver.net.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class DriverDetailPresenter : BasePresenter<DriverDetailContract.View>(), DriverDetailContract.Presenter {
    val mModel: DriverDetailModel by lazy { DriverDetailModel() }

    override fun getContactDetail(driverId: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable : Disposable=mModel.getContactDetail(driverId)
                .subscribe(Consumer<MemberDetailBean> { response ->
                    mRootView?.apply {
                        if (response != null && Constants.RESULT_OK == response.code) {
                            setDriverInfo(response.data)
                        } else {
                            Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                }, Consumer<Throwable> { error ->
                    mRootView?.showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)

    }
}
