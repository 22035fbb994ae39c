/*
 * Provides Kotlin extensions that start an activity from its class, given as a reified type
 * argument, so callers write startActivity<Target>() instead of building the Intent themselves.
 * Each helper builds an explicit Intent for T and runs the optional block on it to add extras or
 * flags. It then calls the framework method of the same name, with or without a request code and
 * options Bundle. The Context versions add FLAG_ACTIVITY_NEW_TASK when the receiver is not an
 * Activity, and the Fragment versions build the Intent from the host activity.
 */
package com.talvalin.rbdriver.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment

// Open Activity

inline fun <reified T: Any> Context.startActivity(
        block: Intent.() -> Unit = {}
) {
    val intent = Intent(this, T::class.java)
    // Starting an activity from a context that is not an Activity, such as the Application, needs
    // a new task.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    // The block runs after the flag is added, so it can add more flags or extras.
    block.invoke(intent)
    // This resolves to the member Context.startActivity(Intent) and not back to this extension,
    // because a member wins over an extension.
    startActivity(intent)
}

inline fun <reified T : Any> Activity.startActivityForResult(
        requestCode: Int, block: Intent.() -> Unit = {}
) {
    val intent = Intent(this, T::class.java)
    block.invoke(intent)
    // The activity's onActivityResult receives requestCode when the started activity finishes.
    startActivityForResult(intent, requestCode)
}

@RequiresApi(Build.VERSION_CODES.HONEYCOMB)
inline fun <reified T : Any> Fragment.startActivity(
        block: Intent.() -> Unit = {}
) {
    // activity is null while the fragment is detached, so call this only when it is attached.
    val intent = Intent(activity, T::class.java)
    block.invoke(intent)
    startActivity(intent)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun <reified T: Any> Context.startActivity(
        options: Bundle,
        block: Intent.() -> Unit = {}
) {
    val intent = Intent(this, T::class.java)
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    block.invoke(intent)
    startActivity(intent, options)
}


@RequiresApi(Build.VERSION_CODES.HONEYCOMB)
inline fun <reified T: Any> Fragment.startActivityForResult(
        requestCode: Int, block: Intent.() -> Unit = {}
) {
    val intent = Intent(activity, T::class.java)
    block.invoke(intent)
    // The result goes back to this fragment's onActivityResult, not only to the host activity.
    startActivityForResult(intent, requestCode)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun <reified T: Any> Activity.startActivityForResult(
        requestCode: Int,
        options: Bundle,
        block: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    block.invoke(intent)
    startActivityForResult(intent, requestCode, options)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun <reified T: Any> Fragment.startActivity(
        options: Bundle,
        block: Intent.() -> Unit = {}
) {
    val intent = Intent(activity, T::class.java)
    block.invoke(intent)
    startActivity(intent, options)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun <reified T: Any> Fragment.startActivityForResult(
        requestCode: Int,
        options: Bundle,
        block: Intent.() -> Unit = {}
) {
    val intent = Intent(activity, T::class.java)
    block.invoke(intent)
    startActivityForResult(intent, requestCode, options)
}
