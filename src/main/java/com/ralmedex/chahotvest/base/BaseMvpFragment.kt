/*
 * MVP base fragment that creates and attaches its presenter in initView and detaches it in
 * onDestroy. It shows errors and messages as toasts through the hosting activity's application
 * context.
 */
package com.ralmedex.chahotvest.base

import android.view.View
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import com.priroria.baselibs.rx.showToast

abstract class BaseMvpFragment<V : IView, P : IPresenter<V>> : BaseFragment(), IView {
    var mPresenter: P? = null

    protected abstract fun createPresenter(): P

    override fun initView(view: View) {
        // A subclass that overrides initView must call super, or mPresenter stays null.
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

    override fun showError(errorMsg: String) {
        showToast(this, errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showToast(this, msg)
    }
}
