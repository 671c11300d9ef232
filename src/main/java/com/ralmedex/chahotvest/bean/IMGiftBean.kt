/*
 * Gift with nullable icon and price; type defaults to 0.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class IMGiftBean(var icon: String? = null, var type: Int = 0, var price: Int? = null) : Serializable
