/*
 * Reset fields: code, email, password, device ids, optional device token.
 */
package com.ralmedex.chahotvest.request

class EmailResetPWDRequest(
    val code: String,
    val email: String,
    val password: String,
    val meid: String,
    val deviceToken: String?,
    val androidId: String
)
