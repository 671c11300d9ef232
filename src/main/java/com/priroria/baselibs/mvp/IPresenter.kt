/*
 * Presenter contract; `in V` lets a presenter for a general view serve specific ones.
 */
package com.priroria.baselibs.mvp

interface IPresenter<in V : IView> {
    fun attachView(mView: V)
    fun detachView()
}
