/*
 * Requests one page of news through NewsModel and gives the reply's news list to the attached
 * view. A code other than RESULT_OK shows the server message as a toast, and request errors are
 * handed to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.NewsContract
import com.talvalin.rbdriver.MVP.model.NewsModel
import com.talvalin.rbdriver.base.BasePresenter

class NewsPresenter : BasePresenter<NewsContract.View>(), NewsContract.Presenter {
    val mModel by lazy { NewsModel() }
    /**
     * pageIndex is forwarded as it is. Each call shows loading again and adds another
     * subscription.
     */
    override fun newlist(pageIndex: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // A detached view skips the whole block; a failed request ends the loading with a toast.
        addSubscription(mModel.newsList(pageIndex).subscribe({ response ->
            mRootView?.run {
                if (Constants.RESULT_OK == response?.code) {
                    setNews(response.data.newsList)
                } else {
                    Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                }
            }
        }, { throwable ->
            showFailure(throwable)
        }))
    }
}
