/*
 * Prepares an in-app purchase request and hands the returned data to the view.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.FirstRechargeConstract
import com.ralmedex.chahotvest.mvp.model.PreparIAPModel
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribeOn

class FirstRechargePresenter : BasePresenter<FirstRechargeConstract.Model,FirstRechargeConstract.View>() , FirstRechargeConstract.Presenter {

    override fun prepareIAP(request: PrepareIAPRequest) {
        val model = PreparIAPModel()
        // A new PreparIAPModel is built on every call instead of using mModel. It is passed to
        // subscribeOn along with the view. Null response data calls no view method.
        model.prepareIAP(request)?.subscribeOn(model,mView,onSuccess = { next->
            next.data?.let { data ->
                mView?.prepareIAPSucc(data)
            }
        })
    }

}
