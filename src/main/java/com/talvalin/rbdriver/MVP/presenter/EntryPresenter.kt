/*
 * Drives the entry flow, which covers confirming a driver entry and searching referees by keyword,
 * both through a lazily created EntryModel. Each call checks the view, shows loading, subscribes
 * and registers the Disposable with addSubscription. RESULT_OK replies go either to confirmOk with
 * the server message or to setSearchReferees with each item's driver. Other replies show their
 * message in a Toast, and stream errors go to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.EntryContract
import com.talvalin.rbdriver.MVP.model.EntryModel
import com.talvalin.rbdriver.MVP.model.bean.BaseBean
import com.talvalin.rbdriver.MVP.model.bean.RequestEntryParam
import com.talvalin.rbdriver.MVP.model.bean.SearchDriverBean
import com.talvalin.rbdriver.MVP.model.bean.SearchParam
import com.talvalin.rbdriver.base.BasePresenter

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class EntryPresenter : BasePresenter<EntryContract.View>(), EntryContract.Presenter {

    val entryModel: EntryModel by lazy { EntryModel() }


    override fun entryConfirm(param: RequestEntryParam) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable : Disposable = entryModel.driverEntryConfirm(param)
                .subscribe(Consumer<BaseBean> { response ->
                    mRootView?.apply {
                        if (response != null && (Constants.RESULT_OK == response.code)) {
                            // The server's own message text is passed on as the confirmation, so
                            // what the view shows on success comes from the reply, not from the
                            // app.
                            confirmOk(response.message)
                        }else{
                        Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show() }
                    }
                }, Consumer<Throwable> { error ->
                    showFailure(error)
                })
        addSubscription(disposable)
    }
    override fun searchRefereeBykeyword(searchParam: SearchParam) {
        checkViewAttached()
        mRootView?.showLoading()
        // A successful reply is mapped, in order, to the driver of each item before it reaches
        // setSearchReferees.
        val disposable : Disposable = entryModel.searchRefereeBykeyword(searchParam)
                .subscribe(Consumer<SearchDriverBean> { response ->
                    if (mRootView != null) {
                        // A null response or a code other than RESULT_OK shows the server message.
                        if (response == null || (Constants.RESULT_OK != response.code)) {
                            Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                        } else mRootView!!.setSearchReferees(response.data.map { it.driver })
                    }
                }, Consumer<Throwable> { error ->
                    showFailure(error)
                })
        addSubscription(disposable)
    }
}
