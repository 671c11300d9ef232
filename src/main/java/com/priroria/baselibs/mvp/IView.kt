/*
 * Callbacks a presenter uses to show loading, errors and messages.
 */
package com.priroria.baselibs.mvp

interface IView {
    fun showLoading()
    fun hideLoading()
    fun showError(errorMsg: String)
    fun showDefaultMsg(msg: String)
}
