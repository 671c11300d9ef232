/*
 * Event with a non-null account string and a nullable Int type.
 */
package com.ralmedex.chahotvest.event

class BindWithdrawalSuccEvent(val account: String, val type: Int?)
