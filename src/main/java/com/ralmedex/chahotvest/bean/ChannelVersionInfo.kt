/*
 * Serializable status code with a map of named Boolean display switches.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class ChannelVersionInfo(
    var status: Int = 0,
    var displays: Map<String, Boolean> = mapOf()
) : Serializable
