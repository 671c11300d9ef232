/*
 * Shared success handler for the join-channel report; it ignores every result.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.HttpResult

object ReportJoinChannelCallback : (HttpResult<Boolean>) -> Unit {
    override fun invoke(result: HttpResult<Boolean>) {
    }
}
