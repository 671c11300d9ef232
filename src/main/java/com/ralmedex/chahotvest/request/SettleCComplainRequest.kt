/*
 * Request carrying a single Int type value.
 */
package com.ralmedex.chahotvest.request

class SettleCComplainRequest(val type: Int)
