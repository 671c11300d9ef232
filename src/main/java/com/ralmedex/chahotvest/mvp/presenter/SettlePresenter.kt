/*
 * Passes complaint-list and rating requests to a SettleModel built by createModel and hands the
 * responses to the view through subscribe callbacks. A null mModel skips the request, and a null
 * mView skips the view update.
 */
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
        mModel?.getComplainList(request)?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.getComplainListSucc(it)
            }
        })
    }

    override fun commitRating(request: SettleRatingRequest) {
        // Success, error and result-code error all end in commitRatingFinish, so the view hears
        // back even when the rating fails.
        mModel?.commitRating(request)?.subscribe(mView, onSuccess = {
            mView?.commitRatingFinish()
        }, onError = {
            mView?.commitRatingFinish()
        }, onResultCodeError = {
            mView?.commitRatingFinish()
        })
    }

    override fun getCComplainList(request: SettleCComplainRequest) {
        mModel?.getCComplainList(request)?.subscribe(mView, onSuccess = {
            if (it.data != null && CollectionUtils.isNotEmpty(it.data!!.data)) {
                mView?.getCComplainListSucc(it.data!!.data!!)
            }
        })
    }

    override fun createModel(): SettleContract.Model = SettleModel()

}
