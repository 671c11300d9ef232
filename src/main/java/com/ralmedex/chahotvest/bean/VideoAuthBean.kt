package com.ralmedex.chahotvest.bean

import java.io.Serializable

/** status: 0 not certified, 1 under review. */
class VideoAuthBean(var status: Int = 0) : Serializable
