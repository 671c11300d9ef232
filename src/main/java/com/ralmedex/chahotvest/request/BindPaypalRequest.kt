package com.ralmedex.chahotvest.request

/** account arrives as the edited text and is sent as a plain string. */
class BindPaypalRequest(account: CharSequence, val type: Int) {
    val account = account.toString()
}
