/*
 * Code-check fields: the SMS code and its email address.
 */
package com.ralmedex.chahotvest.request

class ValidateCodeRequest(val smsCode: String, val email: String)
