package com.ralmedex.chahotvest.base

import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import com.priroria.baselibs.rx.showToast

abstract class BaseMvpDialogFragment<V : IView, P : IPresenter<in V>> : BaseDialogFragment(), IView {
    protected var mPresenter: P? = null

    /**
     * 创建 Presenter 并绑定视图
     */
    fun attachPresenter() {
        mPresenter = createPresenter()
        // The cast is unchecked, so the subclass must itself implement V. mPresenter stays null
        // until attachPresenter is called.
        mPresenter?.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detach first, then drop the reference.
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun showLoading() {

    }

    override fun showError(errorMsg: String) {
        showToast(this, errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showToast(this, msg)
    }


    protected abstract fun createPresenter(): P

    override fun hideLoading() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
