/*
 * Emoji reference with nullable id and source, both null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class NewEmojiBean(var id: String? = null, var source: String? = null) : Serializable
