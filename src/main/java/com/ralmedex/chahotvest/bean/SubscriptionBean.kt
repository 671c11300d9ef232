/*
 * Option list, empty by default, with nullable isVip, productId and dueTime.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class SubscriptionBean(
    var list: List<SubscribeInfoBean> = listOf(),
    var isVip: Int? = null,
    var productId: String? = null,
    var dueTime: Long? = null
) : Serializable
