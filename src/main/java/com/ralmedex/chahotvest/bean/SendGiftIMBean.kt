/*
 * Gift message: content, type and price are required; icon and svg may be null.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class SendGiftIMBean(
    var content: String,
    var icon: String?,
    var svg: String?,
    var type: String,
    var price: Int
) : Serializable
