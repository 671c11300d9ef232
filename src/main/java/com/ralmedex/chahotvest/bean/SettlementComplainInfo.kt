/*
 * Carries one nullable content string, null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class SettlementComplainInfo(var content: String? = null) : Serializable
