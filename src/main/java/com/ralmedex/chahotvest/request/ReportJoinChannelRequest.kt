/*
 * Request naming the joined channel, posted by VideoChatModel.
 */
package com.ralmedex.chahotvest.request

class ReportJoinChannelRequest(val channel: String)
