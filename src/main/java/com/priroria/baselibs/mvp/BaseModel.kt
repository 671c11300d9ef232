/*
 * Collects a model's Rx subscriptions so that onDetach disposes all of them at once; null
 * disposables are ignored.
 */
package com.priroria.baselibs.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseModel : IModel {

    private val mDisposables = CompositeDisposable()

    override fun addDisposable(disposable: Disposable?) {
        disposable?.let { mDisposables.add(it) }
    }

    override fun onDetach() {
        mDisposables.clear()
    }
}
