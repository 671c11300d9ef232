/*
 * Gift entry whose six fields (id, price, name, icon, svg, type) are all nullable.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class ReceiveAskGiftBean(
    var id: String? = null,
    var price: Int? = null,
    var name: String? = null,
    var icon: String? = null,
    var svg: String? = null,
    var type: Int? = null
) : Serializable
