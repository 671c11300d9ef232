/*
 * Video with nullable source and videoCover, both null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class ProfileVideoBean(var source: String? = null, var videoCover: String? = null) : Serializable
