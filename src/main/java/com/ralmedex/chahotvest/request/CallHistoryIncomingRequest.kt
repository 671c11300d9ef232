/*
 * History query: a type string plus page number, posted by CallHistoryModel.
 */
package com.ralmedex.chahotvest.request

class CallHistoryIncomingRequest(val historyType: String, val page: Int)
