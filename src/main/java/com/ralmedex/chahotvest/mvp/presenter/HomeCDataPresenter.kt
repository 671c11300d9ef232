/*
 * Loads the home screen's sections and runs a call action, passing each result to the matching
 * view callback. The other requests go through the model from createModel, but call builds its own
 * OrderModel and hands it to subscribeOn. getHomeCData and getTopData send both error paths to one
 * view error method, while getHomeMenu handles only success.
 */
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
        // onError and onResultCodeError go to the same view method, so the view cannot tell a
        // failed request from a result-code error.
        mModel?.getHomeCData(request)?.subscribe(
            mView,
            onSuccess = { it ->
                mView?.getHomeCDataSuccess(it.data)
            },
            onError = { it ->
                mView?.getHomeCDataError()
            },
            onResultCodeError = {
                mView?.getHomeCDataError()
            }
        )
    }

    override fun getHomeMenu() {
        mModel?.getHomeMenu()?.subscribe(mView,onSuccess = {
            mView?.getMenuSuccess(it.data?:return@subscribe)
        })
    }

    override fun getTopData() {
        mModel?.getTopData()?.subscribe(
            mView,
            onSuccess = { it ->
                mView?.getTopDataSucc(it.data)
            },
            onError = { it ->
                mView?.getTopDataError()
            },
            onResultCodeError = {
                mView?.getTopDataError()
            }
        )
    }

    /**
     * request.uuid is returned on success and error so the view can match the result to its call.
     * Uses a new OrderModel, not mModel.
     */
    override fun call(request: CallRequest) {
        val model = OrderModel()
        model.call(request)?.subscribeOn(model, mView,onSuccess = {
            mView?.callSuccess(it.data?:return@subscribeOn,request.uuid ?: "")
        },onResultCodeError = {
            mView?.callError(it.code,request.uuid)
        })

    }
}
