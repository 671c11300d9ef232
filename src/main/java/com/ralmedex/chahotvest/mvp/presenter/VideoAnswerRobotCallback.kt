/*
 * Shared success handler for the robot answer report; it ignores every result.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.HttpResult

object VideoAnswerRobotCallback : (HttpResult<Boolean>) -> Unit {
    override fun invoke(result: HttpResult<Boolean>) {
    }
}
