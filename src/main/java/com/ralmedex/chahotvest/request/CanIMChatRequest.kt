/*
 * Request carrying a single non-null id string.
 */
package com.ralmedex.chahotvest.request

class CanIMChatRequest(val id: String)
