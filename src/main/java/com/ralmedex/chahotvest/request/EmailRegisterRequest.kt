/*
 * Registration credentials: an email address and password, both non-null.
 */
package com.ralmedex.chahotvest.request

class EmailRegisterRequest(val email: String, val password: String)
