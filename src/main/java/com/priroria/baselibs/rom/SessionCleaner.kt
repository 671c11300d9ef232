package com.priroria.baselibs.rom

import com.priroria.baselibs.utils.Preference

/**
 * Removes the stored values of the logged-in user (those kept by UserPreference and SessionPreference).
 */
object SessionCleaner {
    val keys = HashSet<String>()

    fun clear() {
        val editor = Preference.prefs().edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }
}
