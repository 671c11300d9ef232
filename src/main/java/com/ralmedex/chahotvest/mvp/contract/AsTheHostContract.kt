/*
 * Splits the as-the-host flow into view, presenter and model roles: the presenter's two calls
 * return nothing, while the model's matching calls return RxJava Observables.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.AstheHostResultBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.AsHostFromRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface AsTheHostContract {
    interface View : IView

    interface Presenter : IPresenter<View> {
        fun asTheHostFrom(request: AsHostFromRequest)

        fun getBecomeApply()
    }

    interface Model : IModel {
        fun asTheHostFrom(request: AsHostFromRequest): Observable<HttpResult<AstheHostResultBean>>

        /**
         * Emits the same HttpResult<AstheHostResultBean> type as asTheHostFrom, but takes no
         * request argument.
         */
        fun getBecomeApply(): Observable<HttpResult<AstheHostResultBean>>
    }
}
