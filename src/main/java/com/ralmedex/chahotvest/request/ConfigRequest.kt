/*
 * Config fields: app id, platform, client version, channel, Int config version.
 */
package com.ralmedex.chahotvest.request

class ConfigRequest(
    val appid: String?,
    val platform: String?,
    val clientVersion: String?,
    val channel: String,
    val configVersion: Int
)
