/*
 * Request holding a single nullable content string.
 */
package com.ralmedex.chahotvest.request

class AkeySendMsgRequest(val content: String?)
