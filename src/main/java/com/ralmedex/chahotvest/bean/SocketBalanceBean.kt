/*
 * Carries one token string, empty by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class SocketBalanceBean(var token: String = "") : Serializable
