/*
 * Requests replacement data for the attached view through one lazily built model: a summary call
 * and a paged query bounded by start and end times. Each call checks the reply code against
 * Constants.RESULT_OK, then passes fields to the view or toasts the message. Errors are sent to
 * showFailure, and each subscription is handed to the base presenter.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.BRRecordContract
import com.talvalin.rbdriver.MVP.model.BRRecordModel
import com.talvalin.rbdriver.base.BasePresenter

class BRRecordPresenter : BasePresenter<BRRecordContract.View>(), BRRecordContract.Presenter {

    val brRecordModel : BRRecordModel by lazy {
        BRRecordModel()
    }

    override fun getReplaceInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = brRecordModel.getReplaceInfo().subscribe({
            mRootView?.let { view ->
                if (it != null && Constants.RESULT_OK == it.code) {
                    // When data is null, the view receives null rather than a mileage.
                    view.setReplaceInfo(it.data?.totalMileage)
                } else Toast.makeText(App.context, it?.message, Toast.LENGTH_SHORT).show()
            }
        }, { throwable ->
            showFailure(throwable)
        })
        addSubscription(disposable)
    }

    /**
     * startTime, endTime and pageIndex reach the model unchanged; their format and paging rules
     * are left to it.
     */
    override fun getRecords(startTime: String, endTime: String, pageIndex: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = brRecordModel.getRecords(startTime, endTime, pageIndex)
                .subscribe({
                    mRootView?.let { view ->
                        if (it != null && Constants.RESULT_OK == it.code) {
                            // The same setReplaceInfo used by getReplaceInfo receives replaceCount
                            // here, before the record list is set.
                            view.setReplaceInfo(it.data?.replaceCount)
                            view.setRecordsInfo(it.data?.replaces)
                        } else Toast.makeText(App.context, it?.message, Toast.LENGTH_SHORT).show()
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        addSubscription(disposable)
    }
}
