/*
 * Serializable data with an integer token, account type and accounts, a notice, an amount and an
 * incomplete flag.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class GetExtractApplyBean(
    var token: Int = 0,
    var accountType: Int? = null,
    var accounts: String? = null,
    var extractNotice: String? = null,
    var amount: Int? = null,
    var existsIncomplete: Boolean = false
) : Serializable
