/*
 * Event carrying one immutable Int position, set at construction.
 */
package com.ralmedex.chahotvest.event

class FriendsDeleteEvent(val position: Int)
