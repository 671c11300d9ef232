/*
 * Feedback email and content text, posted by FeedBackModel.
 */
package com.ralmedex.chahotvest.request

class FeedBackRequest(val email: String, val content: String)
