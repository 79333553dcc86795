/*
 * Backs Kotlin properties with one app-wide SharedPreferences file. Reads pick the getter from the
 * default's runtime type, and writes pick the putter from the value's type. Both resolve the file
 * on every access through the context stored by init.
 */
package com.cynovex.basemvp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SharedPreferences 属性委托，支持 Long/String/Int/Boolean/Float。Preference.init(context) must run
 * first (App.onCreate does it).
 */
class Preference<T>(val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var context: Context
        /**
         * Looked up on each access, not cached; the file name is the package name plus
         * "_preferences", so package com.yf.ymyk gives com.yf.ymyk_preferences.
         */
        private val prefs: SharedPreferences
            get() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        fun init(context: Context) {
            // Keeps only the application context, so the static field holds no Activity; a later
            // call replaces it.
            this.context = context.applicationContext
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // Chosen by the default's type, so Preference("token", "") reads a String; a null default
        // matches no branch and throws.
        when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type can not be read from Preferences")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        // Chosen by the value's type, not the default's; a null value throws before anything is
        // written.
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can not be saved into Preferences")
        }.apply()
    }
}
