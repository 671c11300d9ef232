/*
 * Sends a ReportRequest through the model and tells the view when the call succeeds.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.ReportContract
import com.ralmedex.chahotvest.mvp.model.ReportModel
import com.ralmedex.chahotvest.request.ReportRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

//举报
class ReportPresenter: BasePresenter<ReportContract.Model, ReportContract.View>(), ReportContract.Presenter {
    override fun createModel(): ReportContract.Model? = ReportModel()

    override fun report(request: ReportRequest) {
        // The response body is ignored. The view gets back the request's own black flag, so it
        // learns which kind of action succeeded from its own input.
        mModel?.report(request)?.subscribe(mView, onSuccess = {
            mView?.reportOrBlockSucc(request.black)
        })
    }
}
