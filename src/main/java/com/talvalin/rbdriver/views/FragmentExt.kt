package com.talvalin.rbdriver.views

import android.support.v4.app.Fragment
import android.view.View

/** The fragment's view; fails before onCreateView has made it. */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
