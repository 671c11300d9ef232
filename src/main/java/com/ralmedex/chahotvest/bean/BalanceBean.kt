/*
 * Serializable holder for an integer balance, zero when not set.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class BalanceBean(var balance: Int = 0) : Serializable
