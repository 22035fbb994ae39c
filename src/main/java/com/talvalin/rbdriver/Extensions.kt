/*
 * Short toast helpers, all routed through the top-level toast, plus a drawable swap for TextView.
 */
package com.talvalin.rbdriver

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.TextView
import android.widget.Toast

fun toast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Compiled, this extension would be toast(Context, String) like the function above, so JvmName
 * keeps the two JVM signatures apart.
 */
@JvmName("contextToast")
fun Context.toast(msg: String) = toast(this, msg)

fun Fragment.showToast(msg: String) = toast(activity ?: App.context, msg)

/** Swaps the right-hand drawable, keeping the text and the other drawables. */
fun TextView.updateRightDrawable(resId: Int) {
    val d = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], resources.getDrawable(resId), d[3])
}
