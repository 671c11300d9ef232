/*
 * Three Boolean flags (giftCan, callCan, textCan) default to false, and four Int fields default to
 * 0.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class TextChatBeforeBean(
    var giftCan: Boolean = false,
    var callCan: Boolean = false,
    var textCan: Boolean = false,
    var textSurplus: Int = 0,
    var textPrice: Int = 0,
    var senderType: Int = 0,
    var targetType: Int = 0
) : Serializable
