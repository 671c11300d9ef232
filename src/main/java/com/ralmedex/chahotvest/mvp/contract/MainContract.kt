/*
 * Main-screen MVP contract. The View asks the Presenter for balance, purchase reports, the IM
 * sign, the VIP product and the match rule. The Presenter gets Observables of HttpResult from the
 * Model and hands each result back through the View's matching callback.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.BalanceBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.MatchRuleBean
import com.ralmedex.chahotvest.request.GoogleIAPNotifyRequest
import com.ralmedex.chahotvest.request.GoogleVipPurchaseRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface MainContract {

    interface View : IView {
        fun getBalanceSucc(result: BalanceBean)
        /**
         * Receives the Boolean result together with a nullable purchase signature.
         */
        fun googleAPNotify(result: Boolean, dataSignature: String?)
        fun getIMSignSuccess(result: String)
        fun googleVipNotify(result: Boolean)
        fun getfinanceVIPLastProductSucc(result: String)
        fun getMatchRuleSucc(result: MatchRuleBean)
    }

    interface Presenter : IPresenter<View> {
        fun getBalance()
        fun googleAPNotify(request: GoogleIAPNotifyRequest)
        fun getIMSign()
        fun googleVipNotify(request: GoogleVipPurchaseRequest)
        fun getfinanceVIPLastProduct()
        fun getMatchRule()
        /**
         * No View callback exists for this call, so its outcome is never reported to the View.
         */
        fun uploadBranchCPS()
    }

    interface Model : IModel {
        fun getIMSign(): Observable<HttpResult<String>>
        fun googleAPNotify(request: GoogleIAPNotifyRequest): Observable<HttpResult<Boolean>>
        fun googleVipNotify(request: GoogleVipPurchaseRequest): Observable<HttpResult<Boolean>>
        fun getfinanceVIPLastProduct(): Observable<HttpResult<String>>
        fun getMatchRule(): Observable<HttpResult<MatchRuleBean>>
        fun uploadBranchCPS(): Observable<HttpResult<Boolean>>
    }
}
