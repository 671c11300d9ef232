/*
 * Reads and writes Boolean values in Preference's single file; a null context falls back to the
 * application context, and a missing key returns the given default.
 */
package com.priroria.baselibs.rom

import android.content.Context
import com.priroria.baselibs.utils.Preference

object PreferenceUtils {
    fun get(context: Context?, key: String, default: Boolean): Boolean = Preference.read(key, default, context)

    @JvmStatic
    fun getBoolean(context: Context?, key: String, default: Boolean): Boolean = get(context, key, default)

    @JvmStatic
    fun putBoolean(context: Context?, key: String, value: Boolean) = Preference.write(key, value, context)
}
