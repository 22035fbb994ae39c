/*
 * Pages through a list of drivers using ProcessModel's registerList and hands each page's drivers
 * to the attached view. The reply's code is compared with RESULT_OK before its data is read, so a
 * failing code never touches the data.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.ProcessContract
import com.talvalin.rbdriver.MVP.model.ProcessModel
import com.talvalin.rbdriver.base.BasePresenter

class ProcessPresenter : BasePresenter<ProcessContract.View>(), ProcessContract.Presenter {

    /**
     * Built lazily on the first registerList call and kept for the rest of this presenter's life.
     */
    val processModel by lazy {
        ProcessModel()
    }

    override fun registerList(pageIndex: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // A detached view skips the block, any non-OK code shows the server message, and a failed
        // request shows what failed.
        addSubscription(processModel.registerList(pageIndex).subscribe({ bean ->
            mRootView?.run {
                if (Constants.RESULT_OK == bean?.code) {
                    setProcessList(bean.data.drivers)
                } else {
                    Toast.makeText(App.context, bean?.message, Toast.LENGTH_SHORT).show()
                }
            }

        }, { throwable ->
            showFailure(throwable)
        }))
    }
}
