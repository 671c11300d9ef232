package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.SubscriptionContract
import com.ralmedex.chahotvest.mvp.model.SubscriptionModel
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class SubscriptionPresenter : SubscriptionContract.Presenter, BasePresenter<SubscriptionContract.Model, SubscriptionContract.View>() {

    override fun getSubscription(request: RechargeSortRequest) {
        // Null data in the response stops here and sends no view callback.
        getModel()?.getSubscription(request)?.subscribe(getView(), onSuccess = {
            it.data?.let {
                getView()?.getSubscriptionSucc(it)
            }
        })
    }

    override fun getfinanceVIPLastProduct() {
        // This runs independently of getSubscription. Its result reaches the view only through its
        // own callback, and null data sends nothing.
        getModel()?.getfinanceVIPLastProduct()?.subscribe(getView(), onSuccess = {
            it.data?.let {
                getView()?.getfinanceVIPLastProductSucc(it)
            }
        })
    }

    override fun createModel(): SubscriptionContract.Model = SubscriptionModel()
}
