/*
 * Serializable holder for a carrier string and an optional numeric type.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class AddPaypalBean(var carrier: String = "", var type: Int? = null) : Serializable
