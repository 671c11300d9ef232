/*
 * Event with orderId, sortId and price, any of which may be null.
 */
package com.ralmedex.chahotvest.event

class RechargeEvent(val orderId: String?, val sortId: String?, val price: Int?)
