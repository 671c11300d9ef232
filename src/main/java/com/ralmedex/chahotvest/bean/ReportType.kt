package com.ralmedex.chahotvest.bean

/**
 * What a report is about; type is the value sent in ReportRequest.
 */
enum class ReportType(val type: Int) {
    PROFILE(1)
}
