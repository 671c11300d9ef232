/*
 * Pairs a required type string with a non-null IMEmojiBean body.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class IMCustomNewEmojiBean(var type: String, var body: IMEmojiBean) : Serializable
