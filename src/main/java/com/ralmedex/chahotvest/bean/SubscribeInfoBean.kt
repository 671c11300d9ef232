/*
 * Subscription option; perPrice is a String while price is an Int, and every field is nullable.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class SubscribeInfoBean(
    var id: String? = null,
    var duringType: String? = null,
    var perPrice: String? = null,
    var duration: Int? = null,
    var price: Int? = null,
    var recommend: Int? = null,
    var selected: Boolean? = null
) : Serializable
