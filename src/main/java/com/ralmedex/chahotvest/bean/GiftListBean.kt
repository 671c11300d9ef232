/*
 * Holds two GiftInfo lists, giftList and flowers, both empty by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class GiftListBean(
    var giftList: List<GiftInfo> = listOf(),
    var flowers: List<GiftInfo> = listOf()
) : Serializable
