package com.ralmedex.chahotvest.service.listener

/**
 * Forwards the payload of a socket event to the listener, together with the event name.
 */
class SocketEventAdapter(
    private val event: String,
    private val listener: SocketListener
) : SocketEventStringListener() {
    private val TAG = "******ConnectEmitter"

    /**
     * s may be null; it is forwarded unchanged with the event name.
     */
    override fun onMessage(s: String?) {

        listener.onEvent(event, s)
    }
}
