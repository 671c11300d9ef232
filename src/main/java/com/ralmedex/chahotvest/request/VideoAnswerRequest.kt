/*
 * Answer request: a channel name plus an Int answer code.
 */
package com.ralmedex.chahotvest.request

class VideoAnswerRequest(val channel: String, val answer: Int)
