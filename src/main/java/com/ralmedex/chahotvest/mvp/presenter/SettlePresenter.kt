package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.SettleContract
import com.ralmedex.chahotvest.mvp.model.SettleModel
import com.ralmedex.chahotvest.request.SettleCComplainRequest
import com.ralmedex.chahotvest.request.SettleComplainRequest
import com.ralmedex.chahotvest.request.SettleRatingRequest
import com.ralmedex.chahotvest.util.CollectionUtils
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class SettlePresenter : SettleContract.Presenter, BasePresenter<SettleContract.Model, SettleContract.View>() {

    override fun getComplainList(request: SettleComplainRequest) {
        // A response with null data produces no view callback.
        getModel()?.getComplainList(request)?.subscribe(getView(), onSuccess = {
            it.data?.let {
                getView()?.getComplainListSucc(it)
            }
        })
    }

    override fun commitRating(request: SettleRatingRequest) {
        // The view gets commitRatingFinish on success, error and fail alike, so anything waiting
        // on it is released whatever the outcome.
        getModel()?.commitRating(request)?.subscribe(getView(), onSuccess = {
            getView()?.commitRatingFinish()
        }, onError = {
            getView()?.commitRatingFinish()
        }, onFail = {
            getView()?.commitRatingFinish()
        })
    }

    override fun getCComplainList(request: SettleCComplainRequest) {
        getModel()?.getCComplainList(request)?.subscribe(getView(), onSuccess = {
            if (it?.data != null && CollectionUtils.isNotEmpty(it!!.data!!.data)) {
                getView()?.getCComplainListSucc(it.data!!.data!!)
            }
        })
    }

    override fun createModel(): SettleContract.Model = SettleModel()

}
