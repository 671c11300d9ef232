package com.ralmedex.chahotvest.bean

import java.io.Serializable

/** A call handed to the video screen; type is 0 for an outgoing call and 1 for an incoming one. */
class VideoChatBean(
    var channel: String,
    var token: String,
    var headIcon: String?,
    var nickName: String?,
    var uuid: String?,
    var type: Int,
    var price: Int
) : Serializable
