/*
 * Event carrying beginTime, callId and balance, all non-null and immutable.
 */
package com.ralmedex.chahotvest.event

class BalanceUpdateEvent2(val beginTime: Long, val callId: String, val balance: Int)
