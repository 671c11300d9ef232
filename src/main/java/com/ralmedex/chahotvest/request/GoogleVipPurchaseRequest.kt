/*
 * Purchase report: purchase data and its signature, both non-null.
 */
package com.ralmedex.chahotvest.request

class GoogleVipPurchaseRequest(val purchaseData: String, val dataSignature: String)
