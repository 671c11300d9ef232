/*
 * One income record; recordTime defaults to the moment of construction, and the other fields
 * default to null.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable
import java.util.Date

class IncomeInfoBean(
    var showImg: String? = null,
    var recordTime: Date = Date(),
    var token: Int? = null,
    var type: Int? = null,
    var showName: String? = null,
    var realDuration: Int? = null
) : Serializable
