/*
 * Serializable base holding a numeric code and an optional tip string.
 */
package com.priroria.baselibs.bean

import java.io.Serializable

open class BaseBean : Serializable {
    var code: Int = 0
    var tip: String? = null
}
