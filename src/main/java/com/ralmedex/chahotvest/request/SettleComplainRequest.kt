/*
 * Request carrying a single uuid string.
 */
package com.ralmedex.chahotvest.request

class SettleComplainRequest(val uuid: String)
