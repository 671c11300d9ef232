/*
 * Login credentials: an email address and password, both non-null.
 */
package com.ralmedex.chahotvest.request

class EmailLoginRequest(val email: String, val password: String)
