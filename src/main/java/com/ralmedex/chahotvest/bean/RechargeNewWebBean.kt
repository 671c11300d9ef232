/*
 * Groups a HeaderInfoBean of five required strings, a notifyUrl and a ProductInfo with nullable id
 * and price. No field has a default, so callers must pass every value.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class RechargeNewWebBean(var header: HeaderInfoBean, var notifyUrl: String, var product: ProductInfo) : Serializable {
    class HeaderInfoBean(
        var pkgName: String,
        var os: String,
        var channel: String,
        var version: String,
        var uuid: String
    ) : Serializable

    class ProductInfo(var id: String?, var price: Int?) : Serializable
}
