/*
 * Emoji with nullable source and id and a required type.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class IMEmojiBean(var source: String?, var id: String?, var type: String) : Serializable
