/*
 * Event carrying one non-null, immutable data string, set at construction.
 */
package com.ralmedex.chahotvest.event

class CustomMessageEvent(val data: String)
