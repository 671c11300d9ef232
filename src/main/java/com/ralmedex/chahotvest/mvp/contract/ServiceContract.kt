/*
 * Contract for fetching call information: the model wraps a CallInfoRequest into an Observable of
 * HttpResult with a CallInfoBean, the presenter's getCallInfo takes the same request, and the view
 * receives the bean through callInfo.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.CallInfoBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.CallInfoRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface ServiceContract {

    interface View : IView {
        fun callInfo(bean:CallInfoBean)

    }

    interface Model : IModel {
        fun getCallInfo(request: CallInfoRequest): Observable<HttpResult<CallInfoBean>>

    }

    interface Presenter : IPresenter<View> {
        fun getCallInfo(request: CallInfoRequest)
    }
}
