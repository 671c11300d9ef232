/*
 * Event carrying one non-null, immutable name string, set at construction.
 */
package com.ralmedex.chahotvest.event

class NickNameChangedEvent(val name: String)
