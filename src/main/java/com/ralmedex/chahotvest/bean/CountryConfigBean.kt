/*
 * Serializable country option with tag, icon, display language and selection state, all nullable.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class CountryConfigBean(
    var tag: String? = null,
    var icon: String? = null,
    var showLang: String? = null,
    var selectState: Boolean? = null
) : Serializable
