/*
 * Carries one nullable Long, waitingRechargeTime, null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class MatchRuleBean(var waitingRechargeTime: Long? = null) : Serializable
