/*
 * Profile fields headIcon, nickName and introduction, all nullable, null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class ProfileSellerBean(
    var headIcon: String? = null,
    var nickName: String? = null,
    var introduction: String? = null
) : Serializable
