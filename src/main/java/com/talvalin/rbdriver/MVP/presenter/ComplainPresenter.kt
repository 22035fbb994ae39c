/*
 * Presenter for the complaint screen. It sends image uploads and complaint requests through a
 * lazily built ComplainModel and routes each reply back to the attached view. Every call
 * subscribes to the model's stream. A reply whose code equals Constants.RESULT_OK goes to a
 * success callback on the view, any other reply shows its message in a Toast, and a stream error
 * goes to showFailure. Each callback does nothing if mRootView is null when it fires, and each
 * Disposable is handed to addSubscription from BasePresenter.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.ComplainContract
import com.talvalin.rbdriver.MVP.model.ComplainModel
import com.talvalin.rbdriver.MVP.model.bean.BaseBean
import com.talvalin.rbdriver.MVP.model.bean.ComplainRequestEntity
import com.talvalin.rbdriver.MVP.model.bean.MultiPartBean
import com.talvalin.rbdriver.base.BasePresenter

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File

class ComplainPresenter : BasePresenter<ComplainContract.View>(), ComplainContract.Presenter{
    /**
     * Built on first access and then reused, so all three request methods share one ComplainModel
     * instance.
     */
    val mModel: ComplainModel by lazy { ComplainModel() }

    override fun uploadImageFiles(files: List<File>, orderId: String) {
        checkViewAttached()
        val disposable : Disposable = mModel.uploadImageFiles(files, orderId)
                .subscribe(Consumer<MultiPartBean> { response ->
                    mRootView?.apply {
                        // A null reply and a code other than RESULT_OK both fall to the else
                        // branch. For a null reply, the safe call passes a null message to the
                        // Toast.
                        if (response != null && Constants.RESULT_OK == response.code) {
                            uploadSuccess(response.data)
                        } else {
                            Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, Consumer<Throwable> { error ->
                    if (mRootView != null) {
                        showFailure(error)
                    }
                })
        // The Disposable is passed to BasePresenter's addSubscription rather than kept in a field,
        // so this presenter holds no reference of its own to the running request.
        addSubscription(disposable)
    }

    /**
     * A successful reply only triggers addSuccess. Nothing from the BaseBean is read except its
     * code and message.
     */
    override fun addComplain(complainRequestEntity: ComplainRequestEntity) {
        val disposable : Disposable = mModel.addComplain(complainRequestEntity)
                .subscribe(Consumer<BaseBean> { response ->
                    mRootView?.apply {
                        if (response != null && Constants.RESULT_OK == response.code) {
                            addSuccess()
                        } else {
                            Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, Consumer<Throwable> { error ->
                    if (mRootView != null) {
                        showFailure(error)
                    }
                })
        addSubscription(disposable)
    }


    /**
     * Same result handling as uploadImageFiles, but through uploadImages and with no orderId.
     */
    override fun uploadFiles(files: List<File>) {
        checkViewAttached()
        val disposable : Disposable = mModel.uploadImages(files)
                .subscribe(Consumer<MultiPartBean> { response ->
                    mRootView?.apply {
                        if (response != null && Constants.RESULT_OK == response.code) {
                            uploadSuccess(response.data)
                        } else {
                            Toast.makeText(App.context, response?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, Consumer<Throwable> { error ->
                    if (mRootView != null) {
                        showFailure(error)
                    }
                })
        addSubscription(disposable)
    }
}
