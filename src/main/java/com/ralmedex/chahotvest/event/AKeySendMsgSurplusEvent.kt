/*
 * Event carrying one immutable Int, surplus, set at construction.
 */
package com.ralmedex.chahotvest.event

class AKeySendMsgSurplusEvent(val surplus: Int)
