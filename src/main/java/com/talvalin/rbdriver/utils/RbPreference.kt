package com.talvalin.rbdriver.utils

import android.content.Context
import android.content.SharedPreferences
import com.talvalin.rbdriver.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property kept in the app's SharedPreferences under name, default when unset. */
class RbPreference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences
        get() = App.context.getSharedPreferences("rbdriver", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Boolean -> prefs.getBoolean(name, default) as T
        else -> prefs.getString(name, default.toString()) as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(name, value)
            else -> editor.putString(name, value.toString())
        }
        editor.apply()
    }
}
