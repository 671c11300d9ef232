/*
 * Gift line: nullable icon and price, and an amount that defaults to 0.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class VideoGiftInfo(var icon: String? = null, var price: Int? = null, var amount: Int = 0) : Serializable
