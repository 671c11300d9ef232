/*
 * Reply request: content text and the target userId.
 */
package com.ralmedex.chahotvest.request

class QuicklyReplayRequest(val content: String, val userId: String)
