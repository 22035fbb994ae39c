package com.talvalin.rbdriver.views.xmarqueeView

import android.view.View

/** Supplies the items of an XMarqueeView: a view per item, bound by position. */
abstract class XMarqueeViewAdapter<T>(protected var datas: List<T>) {
    internal var marqueeView: XMarqueeView? = null

    abstract fun onCreateView(parent: XMarqueeView): View

    abstract fun onBindView(parent: View, view: View, position: Int)

    open fun getItemCount() = datas.size

    /** Rebuilds the marquee's items from the data list. */
    fun notifyDataChanged() {
        marqueeView?.refresh()
    }

    /** Replaces the data list and rebuilds the marquee's items from it. */
    fun setData(datas: List<T>) {
        this.datas = datas
        notifyDataChanged()
    }
}
