/*
 * Defines the contract for loading income details: a presenter takes an IncomeDetailRequest, the
 * model returns an Observable of an HttpResult-wrapped list, and the view is given the bare list.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.IncomeInfoBean
import com.ralmedex.chahotvest.request.IncomeDetailRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface IncomeDetailContract {

    interface Model : IModel {
        /**
         * The model yields the HttpResult wrapper but the view accepts only the list, so the
         * presenter has to unwrap the result between them.
         */
        fun getIncomeDetail(request: IncomeDetailRequest): Observable<HttpResult<List<IncomeInfoBean>>>
    }

    interface View : IView {
        fun getIncomeDetailSucc(result: List<IncomeInfoBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getIncomeDetail(request: IncomeDetailRequest)
    }

}
