/*
 * Fetches one year's manager fee details through ManagerFeeModel and gives the reply's team leader
 * wage list to the attached view. When the reply code is not RESULT_OK, it shows the server
 * message as a toast instead.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.ManagerFeeContract
import com.talvalin.rbdriver.MVP.model.ManagerFeeModel
import com.talvalin.rbdriver.base.BasePresenter

class ManagerFeePresenter : BasePresenter<ManagerFeeContract.View>(), ManagerFeeContract.Presenter {

    /**
     * Built on the first request and then reused by every later request of this presenter.
     */
    val mModel: ManagerFeeModel by lazy { ManagerFeeModel() }

    override fun getManagerFeeDetail(year: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // A failed request ends the loading with a toast of what failed, and a detached view makes
        // the handlers do nothing.
        addSubscription(mModel.getManagerFeeDetail(year)
                .subscribe({ response ->
                    mRootView?.run {
                        // A null response makes the code null, so it reaches the toast branch
                        // unless RESULT_OK is itself null.
                        if (Constants.RESULT_OK == response?.code) {
                            setManagerFeeDatas(response.data.teamLeaderWageList)
                        } else {
                            Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, { throwable ->
                    showFailure(throwable)
                })
        )
    }
}
