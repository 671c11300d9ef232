/*
 * Declares the Model, View and Presenter interfaces for loading recharge options and preparing an
 * in-app purchase. The model returns RxJava Observables of HttpResult, and the view only declares
 * success callbacks.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.bean.RechargeSortInfo
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface RechargeSortContract {

    interface Model : IModel {
        fun getRechargeSortList(request: RechargeSortRequest): Observable<HttpResult<List<RechargeSortInfo>>>
    }


    interface View : IView {
        /**
         * Receives the recharge type as a separate String alongside the list of options.
         */
        fun getRechargeSortListSucc(rechargeType: String, rechareInfoList: List<RechargeSortInfo>)
        /**
         * Pairs the order with a RechargeSortInfo, matching the item parameter of
         * Presenter.prepareIAP.
         */
        fun prepareIAPSucc(result: RechargeOrderBean, item: RechargeSortInfo)
    }


    interface Presenter : IPresenter<View> {
        fun getRechargeSortList(request: RechargeSortRequest)
        fun prepareIAP(request: PrepareIAPRequest, item: RechargeSortInfo)
    }

}
