/*
 * Lets a presenter attach to, and later detach from, a view implementing IBaseView.
 */
package com.talvalin.rbdriver.base

interface IPresenter<in V:IBaseView> {
    fun attachView( mRootView : V)

    fun detachView()

}
