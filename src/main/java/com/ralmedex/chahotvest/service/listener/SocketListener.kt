package com.ralmedex.chahotvest.service.listener

/**
 * Receives every socket event by name, with its payload as text.
 */
interface SocketListener {
    fun onEvent(event: String, data: String?)
}
