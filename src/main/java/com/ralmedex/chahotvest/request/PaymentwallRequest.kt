/*
 * Payment fields: optional amount, order, product and version ids, plus a required uuid.
 */
package com.ralmedex.chahotvest.request

class PaymentwallRequest(
    val amount: Int?,
    val orderId: String?,
    val productId: String?,
    val uuid: String,
    val versionId: String?
)
