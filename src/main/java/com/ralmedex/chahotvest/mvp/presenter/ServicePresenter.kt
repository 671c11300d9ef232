/*
 * Presenter that fetches call information through ServiceModel and hands the returned data to the
 * view's callInfo. Nothing reaches the view when mModel is null or the data is null.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.ServiceContract
import com.ralmedex.chahotvest.mvp.model.ServiceModel
import com.ralmedex.chahotvest.request.CallInfoRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class ServicePresenter : ServiceContract.Presenter, BasePresenter<ServiceContract.Model, ServiceContract.View>() {
    override fun createModel(): ServiceContract.Model? = ServiceModel()

    override fun getCallInfo(request: CallInfoRequest) {
        mModel?.getCallInfo(request)?.subscribe(mView,
                onSuccess = {
                    it.data
                            ?.run {
                                // The outer label is needed because inside run, this refers to the
                                // response data.
                                this@ServicePresenter.mView?.callInfo(this)
                            }
                }
        )
    }
}
