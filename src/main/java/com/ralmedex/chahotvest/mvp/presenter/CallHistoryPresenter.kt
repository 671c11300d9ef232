/*
 * Loads and deletes call history through the presenter's own model and places calls through an
 * OrderModel, passing each result to view callbacks. Each method builds a request stream,
 * subscribes with the view attached, and maps the response data onto one view method. mModel and
 * mView are used through safe calls, so a missing model skips the request.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.CallHistoryContract
import com.ralmedex.chahotvest.mvp.model.CallHistoryModel
import com.ralmedex.chahotvest.mvp.model.OrderModel
import com.ralmedex.chahotvest.request.CallHistoryIncomingRequest
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.DeleteHistoryRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn

class CallHistoryPresenter : BasePresenter<CallHistoryContract.Model, CallHistoryContract.View>(), CallHistoryContract.Presenter {
    override fun createModel(): CallHistoryContract.Model? = CallHistoryModel()

    /**
     * 发起呼叫
     */
    override fun call(request: CallRequest) {
        // A new OrderModel is built for every call instead of using mModel, and it is handed to
        // subscribeOn together with the view.
        val model = OrderModel()
        model.call(request)?.subscribeOn(model, mView,
                onSuccess = { httpResult ->
                    httpResult.data?.let {
                        // callSuccess fires only when data is non-null; a null uuid is passed as
                        // an empty string.
                        mView?.callSuccess(it, request.uuid ?: "")
                    }
                })
    }


    /**
     * 获取历史记录
     */
    override fun getHistoryList(request: CallHistoryIncomingRequest) {
        // Loading ends on success and on either error; with no model, nothing is requested and
        // getHistoryError never runs.
        mModel?.getHistory(request)?.subscribe(view = mView,
                onSuccess = { mView?.getHistoryListSucc(it.data) },
                onError = { mView?.getHistoryError() },
                onResultCodeError = { mView?.getHistoryError() })
    }

    /**
     * 删除历史记录
     */
    override fun deleteHistory(request: DeleteHistoryRequest) {
        // A null data field is reported to the view as false.
        mModel?.deleteHistory(request)?.subscribe(view = mView,
                onSuccess = { mView?.deleteResult(it.data ?: false) })
    }
}
