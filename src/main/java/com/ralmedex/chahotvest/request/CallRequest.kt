/*
 * Call request with a nullable uuid, taken by MatchNewContract's call.
 */
package com.ralmedex.chahotvest.request

class CallRequest(val uuid: String?)
