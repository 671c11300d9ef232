/*
 * Login fields: token, device ids and model, system version, optional user details.
 */
package com.ralmedex.chahotvest.request

class FirebaseRequest(
    val token: String,
    val meid: String,
    val userId: String?,
    val deviceModel: String?,
    val systemVersion: String?,
    val email: String?,
    val name: String?,
    val android_id: String
)
