/*
 * Order fields; only rechargeSource is mutable, and it defaults to null.
 */
package com.ralmedex.chahotvest.request

class PrepareIAPRequest(
    val sortid: String?,
    val sourcename: String,
    val devicecode: String,
    val source: String?,
    var rechargeSource: String? = null
)
