/*
 * Preference delegate for a value of any type under the given name.
 */
package com.priroria.baselibs.rom

import com.priroria.baselibs.utils.Preference

class ValueDelegate<T>(name: String, default: T) : Preference<T>(name, default)
