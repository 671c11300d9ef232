/*
 * Stores and reads typed values in one private SharedPreferences file, either through property
 * delegation or through the companion's read and write. The runtime type of the default or the
 * value picks the matching getter or putter. A null context means the application context from
 * BaseApp, so Application.onCreate must already have run.
 */
package com.priroria.baselibs.utils

import android.content.Context
import android.content.SharedPreferences
import com.priroria.baselibs.app.BaseApp
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value kept in the app's one SharedPreferences file under [name]; its type comes from [default].
 */
open class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(name, value)

    companion object {
        private const val FILE_NAME = "chahotvest"

        fun prefs(context: Context? = null): SharedPreferences =
            (context ?: BaseApp.getContext()).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        @Suppress("UNCHECKED_CAST")
        fun <T> read(name: String, default: T, context: Context? = null): T = with(prefs(context)) {
            // Example: read("vip", false) takes the Boolean branch and calls getBoolean. A default
            // of any type outside the four listed goes through getString with its toString(), and
            // a null default reads with a null string default.
            when (default) {
                is Int -> getInt(name, default)
                is Long -> getLong(name, default)
                is Boolean -> getBoolean(name, default)
                is Float -> getFloat(name, default)
                else -> getString(name, default?.toString())
            } as T
        }

        fun <T> write(name: String, value: T, context: Context? = null) = with(prefs(context).edit()) {
            // apply() changes the in-memory values at once and writes them to disk in the
            // background.
            when (value) {
                is Int -> putInt(name, value)
                is Long -> putLong(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> putString(name, value?.toString())
            }.apply()
        }
    }
}
