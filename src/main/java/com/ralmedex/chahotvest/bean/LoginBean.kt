/*
 * Login result: session and token strings, a Role holding the uuid, an Append of profile fields,
 * and nullable flags. Every field is a val with a default, so a bean built without arguments still
 * has non-null role and append; firstCharge defaults to 2.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class LoginBean(
    val session: String = "",
    val token: String = "",
    val role: Role = Role(),
    val append: Append = Append(),
    val loggedIn: Boolean? = null,
    val languageGuide: List<String>? = null,
    val fillData: Boolean? = null,
    val firstCharge: Int = 2
) : Serializable {
    class Role(val uuid: String = "") : Serializable

    class Append(
        val name: String? = null,
        val sex: Int = 0,
        val birthday: String? = null,
        val type: Int = 1,
        val headIcon: String? = null,
        val vip: Boolean? = null,
        val bindPhone: String? = null
    ) : Serializable
}
