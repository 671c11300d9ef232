/*
 * Serializable call history entry; videoStatus defaults to zero and every other field may be null.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class CallHistoryBean(
    var uuid: String? = null,
    var headIcon: String? = null,
    var name: String? = null,
    var connect: Boolean? = null,
    var createTime: Long? = null,
    var videoStatus: Int = 0,
    var duration: String? = null
) : Serializable
