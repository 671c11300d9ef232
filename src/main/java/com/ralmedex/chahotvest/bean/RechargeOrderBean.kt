/*
 * Order with nullable id, amount, productId and versionId, all null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class RechargeOrderBean(
    var id: String? = null,
    var amount: Int? = null,
    var productId: String? = null,
    var versionId: String? = null
) : Serializable
