/*
 * Fetches the factory list through a lazily built FactoryModel and sends the outcome to the
 * attached view. A response whose code equals Constants.RESULT_OK shows its data, any other code
 * toasts the server message, and a thrown error goes to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.FactoryContract
import com.talvalin.rbdriver.MVP.model.FactoryModel
import com.talvalin.rbdriver.base.BasePresenter

import io.reactivex.functions.Consumer

class FactoryPresenter : BasePresenter<FactoryContract.View>(), FactoryContract.Presenter {

    val factoryModel: FactoryModel by lazy {
        FactoryModel()
    }

    override fun factoryList() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = factoryModel.factoryList().subscribe(Consumer
        {
            response -> run {
                mRootView?.let {

                    if (Constants.RESULT_OK == response?.code)
                    //请求成功
                        it.showFactoryInfo(response.data)
                    else
                    //请求错误
                        Toast.makeText(App.context,response?.message,Toast.LENGTH_SHORT).show()
                }
            }
        }, Consumer {
            throwable ->
            showFailure(throwable)
        })
        // The subscription is handed to the base presenter rather than kept in a field here.
        addSubscription(disposable)

    }

}
