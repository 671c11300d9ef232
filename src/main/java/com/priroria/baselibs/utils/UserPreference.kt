package com.priroria.baselibs.utils

import com.priroria.baselibs.rom.SessionCleaner

/**
 * A value of the logged-in user: SessionCleaner.clear() removes it at logout.
 */
class UserPreference<T>(name: String, default: T) : Preference<T>(name, default) {
    init {
        SessionCleaner.keys.add(name)
    }
}
