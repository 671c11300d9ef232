/*
 * Boolean get and put over Preference's file, with a null context falling back to the application
 * context.
 */
package com.priroria.baselibs.rom

import android.content.Context
import com.priroria.baselibs.utils.Preference

object SpUtils {
    fun get(context: Context?, key: String, default: Boolean): Boolean = Preference.read(key, default, context)

    fun put(context: Context?, key: String, value: Boolean) = Preference.write(key, value, context)
}
