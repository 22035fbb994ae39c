package com.talvalin.rbdriver.base

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.net.exception.ExceptionHandle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<V : IBaseView> : IPresenter<V> {

    var mRootView: V? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        compositeDisposable.clear()
    }

    /** Fails before any request starts if no view is attached. */
    fun checkViewAttached() {
        if (mRootView == null) throw IllegalStateException("attachView must be called before a request")
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /** A failed request: the view's loading ends and what failed shows as a toast. */
    fun showFailure(throwable: Throwable) {
        mRootView?.run {
            dismissLoading()
            Toast.makeText(App.context, ExceptionHandle.handleException(throwable), Toast.LENGTH_SHORT).show()
        }
    }
}
