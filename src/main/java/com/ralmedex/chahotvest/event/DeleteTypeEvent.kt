/*
 * Event carrying one non-null, immutable type string, set at construction.
 */
package com.ralmedex.chahotvest.event

class DeleteTypeEvent(val type: String)
