/*
 * Request carrying a type string, posted by CallHistoryModel for deletion.
 */
package com.ralmedex.chahotvest.request

class DeleteHistoryRequest(val type: String)
