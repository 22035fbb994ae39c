/*
 * Declares the loading-indicator calls that a view exposes to its presenter.
 */
package com.talvalin.rbdriver.base

interface IBaseView {
    fun showLoading()

    fun dismissLoading()
}
