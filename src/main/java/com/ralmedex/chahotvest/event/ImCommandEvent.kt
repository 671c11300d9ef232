/*
 * Event carrying one non-null, immutable json string, set at construction.
 */
package com.ralmedex.chahotvest.event

class ImCommandEvent(val json: String)
