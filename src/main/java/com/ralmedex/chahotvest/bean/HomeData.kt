/*
 * Pairs a nullable uuid with a BaseInfo of nullable profile fields. baseInfo defaults to an empty
 * BaseInfo, so readers need no null check on it.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class HomeData(var uuid: String? = null, var baseInfo: BaseInfo = BaseInfo()) : Serializable {
    class BaseInfo(
        var name: String? = null,
        var introduction: String? = null,
        var showHead: String? = null,
        var showVideoSource: String? = null,
        var showVideoCover: String? = null,
        var countryIcon: String? = null,
        var videoStatus: Int? = null,
        var vip: Int? = null
    ) : Serializable
}
