/*
 * Event wrapping one SocketBalanceBean, user, fixed at construction.
 */
package com.ralmedex.chahotvest.event

import com.ralmedex.chahotvest.bean.SocketBalanceBean

class BalanceUpdateEvent(val user: SocketBalanceBean)
