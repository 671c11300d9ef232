/*
 * Presenter for picking a payment method: each method asks a model for an observable request and,
 * on success, passes the response data to the view. Payment-list and Paymentwall requests use the
 * model from createModel, while IAP preparation uses a separately built PreparIAPModel. A success
 * whose data is null leaves the view uncalled.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.PaymentInfoBean
import com.ralmedex.chahotvest.bean.RechargeSortInfo
import com.ralmedex.chahotvest.mvp.contract.SelectPaymentContract
import com.ralmedex.chahotvest.mvp.model.PreparIAPModel
import com.ralmedex.chahotvest.mvp.model.SelectPaymentModel
import com.ralmedex.chahotvest.request.PaymentwallRequest
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn

/**
 * 选择支付方式
 */
class SelectPaymentPresenter :  SelectPaymentContract.Presenter, BasePresenter<SelectPaymentContract.Model, SelectPaymentContract.View>() {
    override fun createModel(): SelectPaymentContract.Model? = SelectPaymentModel()

    /**
     * Only the request goes to the model; item and selectWayItem are handed back unchanged to the
     * view with the prepared result.
     */
    override fun prepareIAP(request: PrepareIAPRequest, item: RechargeSortInfo, selectWayItem: PaymentInfoBean) {
        // the order is prepared through its own model, not the presenter's
        val model = PreparIAPModel()
        // This model is passed to subscribeOn together with the view and is referenced only by
        // this local variable.
        model.prepareIAP(request)?.subscribeOn(model, mView,
                onSuccess = {
                    it.data?.run { this@SelectPaymentPresenter.mView?.prepareIAPSucc(this, item, selectWayItem) }
                }
        )
    }

    override fun paymentwall(request: PaymentwallRequest) {
        // If mModel is null, no request is made and the view gets no callback.
        mModel?.getPaymentwall(request)?.subscribe(mView,
                onSuccess = {
                    it.data?.run { this@SelectPaymentPresenter.mView?.getPaymentwallSucc(this) }
                }
        )
    }

    override fun getPaymentList() {
        mModel?.getPaymentList()?.subscribe(mView,
                onSuccess = {
                    it.data?.run { this@SelectPaymentPresenter.mView?.getPaymentListSucc(this) }
                }
        )
    }
}
