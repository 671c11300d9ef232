/*
 * Model contract: keep Rx subscriptions and release them on detach.
 */
package com.priroria.baselibs.mvp

import io.reactivex.disposables.Disposable

interface IModel {
    fun addDisposable(disposable: Disposable?)
    fun onDetach()
}
