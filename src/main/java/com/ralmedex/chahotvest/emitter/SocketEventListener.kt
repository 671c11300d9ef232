/*
 * Callback that receives an event name and its possibly null data string.
 */
package com.ralmedex.chahotvest.emitter

interface SocketEventListener {
    fun onEvent(event: String, data: String?)
}
