package com.ralmedex.chahotvest.bean

/**
 * greenDAO entity of a Google Play order, kept by sku until the purchase is reported.
 */
class GoogleRechargeOrderBean {
    var sku: String = ""
    var orderNo: String? = null
    var purchaseData: String? = null
    var dataSignature: String? = null
}
