package com.ralmedex.chahotvest.bean

import java.io.Serializable

/** A matched anchor's call, handed to the video screen. */
class RandomMatchBean(
    var channel: String = "",
    var token: String = "",
    var headIcon: String? = null,
    var nickName: String? = null,
    var uuid: String? = null,
    var price: Int = 0
) : Serializable
