/*
 * Serializable holder for a message text and whether it is selected.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class AKeyMsgSendBean(var content: String? = null, var selected: Boolean? = null) : Serializable
