/*
 * Payment option: icon and uri default to empty strings, and the other four fields default to
 * null.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class PaymentInfoBean(
    var icon: String = "",
    var select: Boolean? = null,
    var rechargeType: String? = null,
    var uri: String = "",
    var beforeShow: Int? = null,
    var paymentType: String? = null
) : Serializable
