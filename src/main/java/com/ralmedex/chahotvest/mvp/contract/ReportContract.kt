package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.ReportRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface ReportContract {

    interface ReportModel2 : IModel {
        fun report(request: ReportRequest): Observable<HttpResult<Boolean>>
    }

    interface ReportView : IView {
        /**
         * The only success callback for report; its Boolean has the same type as the model's
         * HttpResult<Boolean>.
         */
        fun reportOrBlockSucc(black: Boolean)

    }

    interface ReportPresenter2 : IPresenter<ReportView> {
        fun report(request: ReportRequest)

    }

}
