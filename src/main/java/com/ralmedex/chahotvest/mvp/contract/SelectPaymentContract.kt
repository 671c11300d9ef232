/*
 * Sets out the roles for choosing a payment method. The model returns Observables of HttpResult
 * for the payment list and for a Paymentwall string, the presenter has matching calls plus
 * prepareIAP, and the view receives each result through a Succ callback.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.PaymentInfoBean
import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.bean.RechargeSortInfo
import com.ralmedex.chahotvest.request.PaymentwallRequest
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface SelectPaymentContract {

    interface View : IView {
        fun getPaymentwallSucc(result: String)
        /**
         * Takes the same item and payment-way types that prepareIAP takes, alongside the order.
         */
        fun prepareIAPSucc(result: RechargeOrderBean, item: RechargeSortInfo, selectWayItem: PaymentInfoBean)
        fun getPaymentListSucc(result: List<PaymentInfoBean>)
    }

    interface Model : IModel {
        fun getPaymentwall(request: PaymentwallRequest): Observable<HttpResult<String>>
        fun getPaymentList(): Observable<HttpResult<List<PaymentInfoBean>>>
    }

    interface Presenter : IPresenter<View> {
        fun paymentwall(request: PaymentwallRequest)
        /**
         * Has no model counterpart, since the Model interface declares only the Paymentwall and
         * payment-list calls.
         */
        fun prepareIAP(request: PrepareIAPRequest, item: RechargeSortInfo, selectWayItem: PaymentInfoBean)
        fun getPaymentList()
    }

}
