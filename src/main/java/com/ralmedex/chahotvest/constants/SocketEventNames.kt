package com.ralmedex.chahotvest.constants

/**
 * Names of the socket.io events the app listens to (allEvents; "connect" and "disconnect" are socket.io's own) and emits (heartPing).
 */
object SocketEventNames {
    const val message = "message"
    const val connect = "connect"
    const val disconnect = "disconnect"
    const val subscribe = "subscribe"
    const val vip = "vip"
    const val heartPing = "heartPing"

    val allEvents = listOf(message, connect, disconnect, subscribe, vip)
}
