/*
 * Declares the subscription contract in two calls. The model fetches a String for the last VIP
 * product without any request, and a SubscriptionBean for a RechargeSortRequest, each wrapped in
 * an Observable of HttpResult. The view receives the unwrapped values through the two Succ
 * callbacks.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.SubscriptionBean
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface SubscriptionContract {
    interface Model : IModel {
        fun getfinanceVIPLastProduct(): Observable<HttpResult<String>>
        fun getSubscription(request: RechargeSortRequest):Observable<HttpResult<SubscriptionBean>>
    }

    interface View : IView {
        fun getSubscriptionSucc(result: SubscriptionBean)
        fun getfinanceVIPLastProductSucc(result: String)
    }

    interface Presenter : IPresenter<View> {
        fun getfinanceVIPLastProduct()
        fun getSubscription(request: RechargeSortRequest)
    }
}
