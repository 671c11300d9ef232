package com.ralmedex.chahotvest.bean

import java.io.Serializable

/**
 * The raw config file (not wrapped in HttpResult); its keys are the upper-case member names.
 */
class ConfigBean(
    var CONFIG_PATH: ConfigPath = ConfigPath(),
    var HOST_SET: HostSet = HostSet(),
    var CONFIG: Config = Config(),
    var PATH_MAPPING: Map<String, String> = mapOf()
) : Serializable {
    class ConfigPath(var replace: List<String> = listOf()) : Serializable

    class HostSet(
        var source: String = "",
        var api: String = "",
        var paypalNotify: String = "",
        var payWeb: String = "",
        var localSource: String = "",
        var picApi: String = "",
        var socket: String? = null
    ) : Serializable

    /** HOME: the home screen MainActivity shows, "B" HomeBFragment, else HomeCFragment. */
    class Config(var AGORA: String = "", var HOME: String = "1") : Serializable
}
