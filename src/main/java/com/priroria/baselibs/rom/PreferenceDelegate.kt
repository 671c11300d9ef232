/*
 * Preference property delegate whose companion writes one value to the shared file.
 */
package com.priroria.baselibs.rom

import com.priroria.baselibs.utils.Preference

class PreferenceDelegate<T>(name: String, default: T) : Preference<T>(name, default) {
    companion object {
        fun <T> put(key: String, value: T) = Preference.write(key, value)
    }
}
