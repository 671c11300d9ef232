/*
 * Requests subscription listings and the last VIP product from a SubscriptionModel built by
 * createModel, and passes each response's data to the view through subscribe callbacks. A null
 * mModel or mView skips that step.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.SubscriptionContract
import com.ralmedex.chahotvest.mvp.model.SubscriptionModel
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class SubscriptionPresenter : SubscriptionContract.Presenter, BasePresenter<SubscriptionContract.Model, SubscriptionContract.View>() {

    override fun getSubscription(request: RechargeSortRequest) {
        mModel?.getSubscription(request)?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.getSubscriptionSucc(it)
            }
        })
    }

    override fun getfinanceVIPLastProduct() {
        mModel?.getfinanceVIPLastProduct()?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.getfinanceVIPLastProductSucc(it)
            }
        })
    }

    override fun createModel(): SubscriptionContract.Model = SubscriptionModel()
}
