/*
 * Request carrying a single non-null uuid string.
 */
package com.ralmedex.chahotvest.request

class CancelBlockRequest(val uuid: String)
