/*
 * Serializable wrapper for an optional list of DialogSettlementComplainInfo items.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class DialogSettlementComplainBean(var data: List<DialogSettlementComplainInfo>? = null) : Serializable
