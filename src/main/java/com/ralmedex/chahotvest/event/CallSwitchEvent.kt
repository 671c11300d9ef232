/*
 * Event carrying one immutable Boolean, on, set at construction.
 */
package com.ralmedex.chahotvest.event

class CallSwitchEvent(val on: Boolean)
