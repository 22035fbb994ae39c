/*
 * Serves two requests from one lazily built MineModel. One loads the current driver's index data
 * and hands its driver record to setSelfInfo. The other uploads an avatar file and passes the
 * reply's data to uploadSuccess. Both follow the same steps: they show loading and compare the
 * code with RESULT_OK. When the code does not match they toast the server message, and errors go
 * to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.MineContract
import com.talvalin.rbdriver.MVP.model.MineModel
import com.talvalin.rbdriver.base.BasePresenter
import java.io.File

class MinePresenter : BasePresenter<MineContract.View>(), MineContract.Presenter {

    val mModel by lazy { MineModel() }

    override fun getMyIndexDatas() {
        checkViewAttached()
        mRootView?.apply {
            showLoading();
        }
        // A failed request ends the loading and shows what failed as a toast.
        addSubscription(mModel.getMyIndex().subscribe({ response ->
            mRootView?.run {
                if (Constants.RESULT_OK == response?.code) {
                    setSelfInfo(response.data.driver)
                } else {
                    Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                }
            }
        }, { throwable ->
            showFailure(throwable)
        })
        )
    }

    /**
     * The file is passed unchanged to the model, and the view learns of a good result only through
     * uploadSuccess.
     */
    override fun uploadAvatar(file: File) {
        checkViewAttached()
        mRootView?.apply {
            showLoading()
        }
        addSubscription(mModel.uploadAvatar(file).subscribe({ response ->
            mRootView?.run {
                if (Constants.RESULT_OK == response?.code) {
                    uploadSuccess(response.data)
                } else {
                    Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                }
            }
        }, { throwable ->
            showFailure(throwable)
        }))
    }
}
