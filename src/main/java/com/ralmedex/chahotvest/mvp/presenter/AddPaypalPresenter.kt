/*
 * Forwards a PayPal binding request to AddPaypalModel and hands any non-null response data to the
 * view; createModel supplies the model that bindPaypal reads through mModel.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.AddPaypalContract
import com.ralmedex.chahotvest.mvp.model.AddPaypalModel
import com.ralmedex.chahotvest.request.BindPaypalRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

/**
 * 描述 :   添加paypal账号的P层
 */
class AddPaypalPresenter : BasePresenter<AddPaypalContract.Model, AddPaypalContract.View>(), AddPaypalContract.Presenter {
    /**
     * A null mModel returns before any request is made.
     */
    override fun bindPaypal(request: BindPaypalRequest) {
        (mModel?.bindPaypal(request) ?: return).subscribe(mView, onSuccess = {
            it.data?.run {
                mView?.bindPaypalSucc(this)
            }
        })
    }

    override fun createModel(): AddPaypalContract.Model? = AddPaypalModel()
}
