/*
 * Preference delegate for String values stored under the given name.
 */
package com.priroria.baselibs.rom

import com.priroria.baselibs.utils.Preference

class StringDelegate(name: String, default: String) : Preference<String>(name, default)
