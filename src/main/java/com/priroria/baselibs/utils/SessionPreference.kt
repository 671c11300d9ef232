package com.priroria.baselibs.utils

import com.priroria.baselibs.rom.SessionCleaner

/**
 * The session values that login stores, read back for the request headers.
 */
class SessionPreference<T>(name: String, default: T) : Preference<T>(name, default) {
    init {
        SessionCleaner.keys.add(name)
    }
}
