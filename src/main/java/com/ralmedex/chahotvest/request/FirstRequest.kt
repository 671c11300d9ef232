/*
 * First-login fields: device ids, token, optional push token, brand, model.
 */
package com.ralmedex.chahotvest.request

class FirstRequest(
    val meid: String,
    val token: String,
    val pushToken: String?,
    val brand: String?,
    val model: String?,
    val androidId: String
)
