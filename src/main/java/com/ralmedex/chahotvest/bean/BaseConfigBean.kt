/*
 * Serializable holder of a reload flag, a config path and an integer version.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class BaseConfigBean(
    var whetherNeedReload: Boolean = false,
    var configPath: String = "",
    var configVersion: Int = 0
) : Serializable
