/*
 * Loads one page of push announcements through MessageModel and hands them to the attached view.
 * When the code is not RESULT_OK it toasts the server message instead, and request errors go to
 * showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.MessageContract
import com.talvalin.rbdriver.MVP.model.MessageModel
import com.talvalin.rbdriver.base.BasePresenter

class MessagePresenter : BasePresenter<MessageContract.View>(), MessageContract.Presenter {

    val mModel: MessageModel by lazy { MessageModel() }

    override fun getMessageList(pageIndex: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mModel.getMessageList(pageIndex).subscribe({ response ->
            mRootView?.run {
                if (Constants.RESULT_OK == response?.code) {
                    // Null data is not treated as an error here; setMessageList simply receives
                    // null.
                    setMessageList(response.data?.pushAnnouncement)
                } else {
                    Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                }
            }

        }, { throwable ->
            showFailure(throwable)
        }))
    }
}
