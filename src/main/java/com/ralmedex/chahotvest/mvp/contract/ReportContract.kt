/*
 * Declares the MVP interfaces for sending a ReportRequest. The model returns an Observable of
 * HttpResult carrying a Boolean.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.ReportRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface ReportContract {

    interface Model : IModel {
        fun report(request: ReportRequest): Observable<HttpResult<Boolean>>
    }

    interface View : IView {
        /**
         * Receives a Boolean named black, which is the same type as the model's result.
         */
        fun reportOrBlockSucc(black: Boolean)

    }

    interface Presenter : IPresenter<View> {
        fun report(request: ReportRequest)

    }

}
