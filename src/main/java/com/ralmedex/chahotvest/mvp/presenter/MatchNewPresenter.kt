/*
 * Forwards each view request to a model and hands the reply back to the view. Every method except
 * call goes through mModel, which createModel supplies, and returns early when that yields no
 * observable. Success data reaches the view only when it is non-null. A failed random match ends
 * with randomMatchFinished, and a failed call passes its result code to showCallError.
 */
package com.ralmedex.chahotvest.mvp.presenter

import android.util.Log
import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.MatchOnSaleResult
import com.ralmedex.chahotvest.bean.RandomMatchBean
import com.ralmedex.chahotvest.mvp.contract.MatchNewContract
import com.ralmedex.chahotvest.mvp.model.MatchNewModel
import com.ralmedex.chahotvest.mvp.model.OrderModel
import com.ralmedex.chahotvest.request.AddFriendRequest
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn
import java.util.Objects

class MatchNewPresenter : BasePresenter<MatchNewContract.Model, MatchNewContract.View>(), MatchNewContract.Presenter {

    override fun createModel(): MatchNewContract.Model? {
        return MatchNewModel()
    }

    override fun randomMatchAnchor() {
        // When mModel yields null, nothing is requested and the view gets no callback.
        val observable = mModel
                ?.randomMatchAnchor()
                ?: return

        // Only the two failure paths call randomMatchFinished. A success with data shows the
        // match, and a success with null data leads to neither view call.
        observable.subscribe(mView, onSuccess = {
            result: HttpResult<RandomMatchBean> ->
            result.data?.let { mView?.showRandomMatch(data = it) }
        }, onError = {
            mView?.randomMatchFinished()
        }, onResultCodeError = {
            mView?.randomMatchFinished()
        })
    }

    override fun addFriends(request: AddFriendRequest) {

        val observable = mModel
                ?.addFriends(request)
                ?: return

        // The Boolean in the reply is not read, so no view method is called for this request.
        observable.subscribe(mView, onSuccess = {
            _: HttpResult<Boolean> ->
        })
    }

    override fun getOnSaleGears(request: RechargeSortRequest) {

        val observable = mModel
                ?.getOnSaleGears(request)
                ?: return

        // A reply with null data is dropped, so showMatchOnSale only ever receives a non-null
        // result.
        observable.subscribe(mView, onSuccess = {
            result: HttpResult<MatchOnSaleResult> ->
            result.data?.let { mView?.showMatchOnSale(data = it) }
        })
    }

    override fun deleteCount() {
        val observable = mModel
                ?.deleteCount()
                ?: return

        observable.subscribe(mView, onSuccess = {
            result: HttpResult<Objects> ->
            result.data?.let { Log.e("tag", it.toString()) }
        }, onError = {

        }, onResultCodeError = {

        }
        )
    }

    /**
     * Builds its own OrderModel instead of using mModel, so this call still runs when the
     * presenter's model is null.
     */
    override fun call(request: CallRequest) {
        val model = OrderModel()
        val observable = model.call(request) ?: return

        // Unlike the other methods, subscribeOn also takes the locally built model. On success the
        // callee's id comes from request.uuid rather than from the reply, and on a result code
        // error only the server code is handed to showCallError.
        observable.subscribeOn(model, mView, onSuccess = {
            result: HttpResult<CallBean> ->
            result.data?.let { mView?.showCallSuccess(callbean = it, targetUserImId = request.uuid) }
        }, onError = {

        }, onResultCodeError = {
            result: HttpResult<CallBean> ->
            mView?.showCallError(code = result.code)
        })
    }
}
