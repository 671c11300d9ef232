/*
 * Fetches home data for the view and runs a call tied to one HomeData item, sending results to
 * view callbacks. getHomeData uses the model from createModel, while call builds a separate
 * OrderModel and passes it to subscribeOn.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.mvp.contract.HomeDataContract
import com.ralmedex.chahotvest.mvp.model.HomeDataModel
import com.ralmedex.chahotvest.mvp.model.OrderModel
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.HomeDataRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn

class HomeDataPresenter : BasePresenter<HomeDataContract.Model, HomeDataContract.View>(),HomeDataContract.Presenter {

    override fun call(request: CallRequest, item: HomeData) {
        val model = OrderModel()
        // The item goes back to the view unchanged with the result, so the view can update that
        // entry. Only onSuccess is given, and a null data ends it with no view callback.
        model.call(request)?.subscribeOn(model,mView,onSuccess = {
            mView?.callSuccess(it.data?:return@subscribeOn,item)
        })
    }

    override fun createModel(): HomeDataContract.Model? {
        return HomeDataModel()
    }

    override fun getHomeData(request: HomeDataRequest) {
        mModel?.getHomeData(request)?.subscribe(
            mView,
            onSuccess = { it ->
                mView?.getHomeDataSuccess(it.data)
            },
            onError = { it ->
                mView?.getHomeDataError()
            },
            onResultCodeError = {
                mView?.getHomeDataError()
            }
        )
    }
}
