/*
 * Request carrying the email address that ForgetPWDEmailModel posts.
 */
package com.ralmedex.chahotvest.request

class ValidateEmailRequest(val email: String)
