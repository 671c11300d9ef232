/*
 * Serializable call data: channel and token default to empty, and price to zero.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class CallBean(
    var channel: String = "",
    var token: String = "",
    var headIcon: String? = null,
    var nickName: String? = null,
    var price: Int = 0
) : Serializable
