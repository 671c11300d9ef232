package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.SaleRechargeContract
import com.ralmedex.chahotvest.mvp.model.PreparIAPModel
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribeOn

/**
 * 特价充值
 */
class SaleRechargePresenter : BasePresenter<SaleRechargeContract.Model,SaleRechargeContract.View>(),SaleRechargeContract.Presenter {

    //准备iap
    override fun prepareIAP(request: PrepareIAPRequest) {
        // A new PreparIAPModel is built on every call instead of using mModel, so calls never
        // share a model instance.
        val model=PreparIAPModel()

        //准备支付
        model.prepareIAP(request)?.subscribeOn(model, mView, onSuccess = {
            val bean=it.data
            // Null data gets no callback.
            if(null!=bean){
                mView?.prepareIAPSucc(bean)
            }
        })
    }
}
