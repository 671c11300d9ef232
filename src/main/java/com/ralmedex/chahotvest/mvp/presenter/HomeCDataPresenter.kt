package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.HomeCDataContract
import com.ralmedex.chahotvest.mvp.model.HomeCDataModel
import com.ralmedex.chahotvest.mvp.model.OrderModel
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.HomeCDataRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn

class HomeCDataPresenter : BasePresenter<HomeCDataContract.Model, HomeCDataContract.View>(),
    HomeCDataContract.Presenter {
    override fun createModel(): HomeCDataContract.Model? {
        return HomeCDataModel()
    }

    override fun getHomeCData(request: HomeCDataRequest) {
        // Error and nofit outcomes both end in getHomeCDataError, so the view handles one failure
        // path.
        getModel()?.getHomeCData(request)?.subscribe(
            getView(),
            successFun = { it ->
                getView()?.getHomeCDataSuccess(it.data)
            },
            errorFun = { it ->
                getView()?.getHomeCDataError()
            },
            nofitFun = {
                getView()?.getHomeCDataError()
            }
        )
    }

    override fun getHomeMenu() {
        // Only a success handler is given; null data returns early and the view gets no callback.
        getModel()?.getHomeMenu()?.subscribe(getView(),successFun = {
            getView()?.getHomeMenuSuccess(it.data?:return@subscribe)
        })
    }

    override fun getTopData() {
        getModel()?.getTopData()?.subscribe(
            getView(),
            successFun = { it ->
                getView()?.getTopDataSuccess(it.data)
            },
            errorFun = { it ->
                getView()?.getTopDataError()
            },
            nofitFun = {
                getView()?.getTopDataError()
            }
        )
    }

    /**
     * request.uuid is returned on success and error so the view can match the result to its call.
     * Uses a new OrderModel, not getModel().
     */
    override fun call(request: CallRequest) {
        val model = OrderModel()
        model.call(request)?.subscribeOn(model, getView(),success = {
            getView()?.callSuccess(it.data?:return@subscribeOn,request.uuid)
        },error = {
            getView()?.callError(it.code,request.uuid)
        })

    }
}
