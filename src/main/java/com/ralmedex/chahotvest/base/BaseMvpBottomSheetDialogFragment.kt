/*
 * MVP base for bottom sheets: initView creates the presenter and attaches this sheet as its view,
 * onDestroy detaches and drops it, and errors or messages appear as toasts.
 */
package com.ralmedex.chahotvest.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import com.priroria.baselibs.rx.showToast

abstract class BaseMvpBottomSheetDialogFragment<V : IView, P : IPresenter<in V>> : BottomSheetDialogFragment(), IView {
    protected var mPresenter: P? = null

    /**
     * 创建 Presenter 并绑定视图
     */
    fun initView() {
        mPresenter = createPresenter()
        // The cast is unchecked, so the subclass must implement V; mPresenter stays null until
        // initView is called.
        mPresenter?.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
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
