/*
 * Groups the View, Presenter and Model interfaces of the call history screen. Presenter methods
 * return nothing, so results reach the view only through its callbacks. The Model covers fetching
 * and deleting history only; call has no Model method here, and its result arrives as callSuccess
 * with a CallBean and a callId.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.CallHistoryBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.CallHistoryIncomingRequest
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.DeleteHistoryRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface CallHistoryContract {

    interface View : IView {
        /**
         * The list may be null, so implementations must handle a missing list as well as an empty
         * one.
         */
        fun getHistoryListSucc(list: ArrayList<CallHistoryBean>?)
        fun getHistoryError()
        fun callSuccess(bean: CallBean, callId: String)
        fun deleteResult(result: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun call(request: CallRequest)
        fun getHistoryList(request: CallHistoryIncomingRequest)
        fun deleteHistory(request: DeleteHistoryRequest)
    }

    interface Model : IModel {
        /**
         * Each Model method returns an RxJava Observable of HttpResult, whose data field is
         * nullable.
         */
        fun getHistory(request: CallHistoryIncomingRequest): Observable<HttpResult<ArrayList<CallHistoryBean>>>
        fun deleteHistory(request: DeleteHistoryRequest): Observable<HttpResult<Boolean>>
    }
}
