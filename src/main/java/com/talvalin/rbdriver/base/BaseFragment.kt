/*
 * A fragment base that inflates getLayoutId, then runs prepareContentView and initView once the
 * view exists, and calls lazyLoad the first time the fragment is both resumed and not hidden. Both
 * onResume and onHiddenChanged check that condition, so it is met whether the fragment appears by
 * resuming or by a show transaction. isLoaded is never reset, so lazyLoad runs at most once per
 * instance, even if the view is recreated.
 */
package com.talvalin.rbdriver.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : Fragment() {

    private var isLoaded = false

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /** Runs once, the first time the fragment is shown. */
    abstract fun lazyLoad()

    /** Runs after the view is created and before initView. */
    open fun prepareContentView(savedInstanceState: Bundle?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareContentView(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        loadOnce()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        loadOnce()
    }

    private fun loadOnce() {
        if (!isLoaded && isResumed && !isHidden) {
            isLoaded = true
            lazyLoad()
        }
    }

    /**
     * getView is made non-null here, so reading it before onCreateView or after the view is
     * destroyed throws instead of returning null.
     */
    override fun getView(): View = requireView()

    fun requireView(): View = super.getView() ?: throw IllegalStateException("Fragment $this has no view")
}
