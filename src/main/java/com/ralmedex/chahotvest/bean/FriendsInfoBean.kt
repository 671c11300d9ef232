/*
 * Serializable entry with uuid, name, head icon, introduction and online status, all nullable.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class FriendsInfoBean(
    var uuid: String? = null,
    var name: String? = null,
    var headIcon: String? = null,
    var introduction: String? = null,
    var onlineStatus: Int? = null
) : Serializable
