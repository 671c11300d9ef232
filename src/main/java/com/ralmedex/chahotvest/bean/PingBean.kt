/*
 * Three nullable fields, balance, beginTime and callId, all null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class PingBean(var balance: Int? = null, var beginTime: Long? = null, var callId: String? = null) : Serializable
