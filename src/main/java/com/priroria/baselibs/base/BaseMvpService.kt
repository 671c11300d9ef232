package com.priroria.baselibs.base

import android.app.Service
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

/**
 * A service with a presenter, created and attached in onCreate; it shows no loading or messages.
 */
abstract class BaseMvpService<V : IView, P : IPresenter<in V>> : Service(), IView {
    var mPresenter: P? = null

    abstract fun createPresenter(): P

    override fun onCreate() {
        super.onCreate()
        mPresenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        mPresenter?.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(errorMsg: String) {}

    override fun showDefaultMsg(msg: String) {}
}
