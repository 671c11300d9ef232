/*
 * Video entry: id 0, add false, and null source and videoCover by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class PersonalVideoBean(
    var id: Long = 0,
    var add: Boolean = false,
    var source: String? = null,
    var videoCover: String? = null
) : Serializable
