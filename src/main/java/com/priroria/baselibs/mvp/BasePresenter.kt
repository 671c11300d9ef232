/*
 * Holds a view and an optional model: attachView stores the view and then builds the model, while
 * detachView releases the model's subscriptions before dropping both.
 */
package com.priroria.baselibs.mvp

abstract class BasePresenter<M : IModel, V : IView> : IPresenter<V> {

    var mModel: M? = null

    var mView: V? = null

    open fun createModel(): M? = null

    override fun attachView(mView: V) {
        this.mView = mView
        mModel = createModel()
    }

    override fun detachView() {
        mModel?.onDetach()
        mModel = null
        mView = null
    }
}
