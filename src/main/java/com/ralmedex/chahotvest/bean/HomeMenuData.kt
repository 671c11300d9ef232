/*
 * Menu entry with nullable id and name, both null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class HomeMenuData(var id: String? = null, var name: String? = null) : Serializable
