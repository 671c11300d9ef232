/*
 * Serializable wrapper around one nested CallInfo, whose channel is a non-null string, empty by
 * default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class CallInfoBean(var callInfo: CallInfo = CallInfo()) : Serializable {
    class CallInfo(
        var channel: String = "",
        var headIcon: String? = null,
        var nickName: String? = null,
        var uuid: String? = null
    ) : Serializable
}
