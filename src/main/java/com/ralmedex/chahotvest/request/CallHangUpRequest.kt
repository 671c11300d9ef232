/*
 * Hang-up request naming the call channel, posted by VideoChatModel.
 */
package com.ralmedex.chahotvest.request

class CallHangUpRequest(val channel: String)
