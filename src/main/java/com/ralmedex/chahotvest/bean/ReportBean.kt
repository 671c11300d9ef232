/*
 * Selectable item: content, id and a nullable select flag that defaults to false.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class ReportBean : Serializable {
    var content: String = ""
    var id: Int = 0
    var select: Boolean? = false
}
