/*
 * User entry with nullable uuid, headIcon, userName and Int status.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class HomeCTopData(
    var uuid: String? = null,
    var headIcon: String? = null,
    var userName: String? = null,
    var status: Int? = null
) : Serializable
