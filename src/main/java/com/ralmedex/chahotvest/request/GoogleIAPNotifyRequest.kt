/*
 * Purchase report: order number, purchase data and signature, all nullable.
 */
package com.ralmedex.chahotvest.request

class GoogleIAPNotifyRequest(val orderNo: String?, val purchaseData: String?, val dataSignature: String?)
