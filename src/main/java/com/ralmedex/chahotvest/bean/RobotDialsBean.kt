/*
 * Caller fields callId, callerHead, callerName and callerId, all nullable, null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class RobotDialsBean(
    var callId: String? = null,
    var callerHead: String? = null,
    var callerName: String? = null,
    var callerId: String? = null
) : Serializable
