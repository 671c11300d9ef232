/*
 * MVP base activity that creates and attaches its presenter before BaseActivity builds the screen,
 * and detaches it on destroy. Errors and messages are shown as toasts, and the loading hooks do
 * nothing by default.
 */
package com.ralmedex.chahotvest.base

import android.os.Bundle
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import com.priroria.baselibs.rx.showToast

abstract class BaseMvpActivity<V : IView, P : IPresenter<in V>> : BaseActivity(), IView {
    var mPresenter: P? = null

    protected abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is ready before initView and start run in BaseActivity.onCreate.
        mPresenter = createPresenter()
        // The cast isn't checked at runtime; the subclass must itself implement V.
        @Suppress("UNCHECKED_CAST")
        mPresenter?.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {}

    override fun onDestroy() {
        super.onDestroy()
        // With a BasePresenter, detaching disposes the model's subscriptions and drops the view.
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(errorMsg: String) {
        showToast(this, errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showToast(this, msg)
    }
}
