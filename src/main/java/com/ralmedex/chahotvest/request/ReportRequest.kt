/*
 * Report fields: block flag, text, Int type, optional target id and scenes.
 */
package com.ralmedex.chahotvest.request

class ReportRequest(val black: Boolean, val otherText: String, val type: Int, val targetId: String?, val scenes: Int?)
