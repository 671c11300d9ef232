/*
 * Request identifying one call by its callId string.
 */
package com.ralmedex.chahotvest.request

class CallInfoRequest(val callId: String)
