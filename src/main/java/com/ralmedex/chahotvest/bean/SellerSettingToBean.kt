/*
 * Profile settings with a nullable ShowImageToBean list. nickName defaults to an empty string, and
 * every other field defaults to null.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class SellerSettingToBean(
    var all: List<ShowImageToBean>? = null,
    var nickName: String = "",
    var sex: Int? = null,
    var birthday: String? = null,
    var introduction: String? = null,
    var countryIcon: String? = null,
    var country: String? = null
) : Serializable
