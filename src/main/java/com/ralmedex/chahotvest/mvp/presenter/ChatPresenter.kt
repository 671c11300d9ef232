/*
 * Runs the chat screen's server requests. Each method sends one request through a model and, on
 * success, passes the unwrapped response data to the matching view callback. `call` and
 * `getGiftList` make a fresh `OrderModel` or `GiftModel` on every invocation and use
 * `subscribeOn`. The other methods go through `mModel` and use `subscribe`. In every success
 * handler, a response whose data is null produces no view callback.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.ChatContract
import com.ralmedex.chahotvest.mvp.model.ChatModel
import com.ralmedex.chahotvest.mvp.model.GiftModel
import com.ralmedex.chahotvest.mvp.model.OrderModel
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.CanIMChatRequest
import com.ralmedex.chahotvest.request.GetLanguage
import com.ralmedex.chahotvest.request.IMAddFriendRequest
import com.ralmedex.chahotvest.request.QuicklyReplayRequest
import com.ralmedex.chahotvest.request.VarifyBeforeReplayRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn

class ChatPresenter : BasePresenter<ChatContract.Model, ChatContract.View>(), ChatContract.Presenter {

    /**
     * Returns a new `ChatModel` on each invocation. `call` and `getGiftList` do not rely on it and
     * build their own models instead.
     */
    override fun createModel(): ChatContract.Model? {
        return ChatModel()
    }

    override fun call(request: CallRequest) {
        // A new `OrderModel` is made per call, so this request goes out whether or not `mModel`
        // exists. The same instance is also handed to `subscribeOn` together with the view.
        val orderModel = OrderModel()
        orderModel.call(request)?.subscribeOn(orderModel, mView, onSuccess = {
            it.data?.let { bean ->
                mView?.callSuccess(bean)
            }
        }, onResultCodeError = { e ->
            mView?.callError(e.code, request.uuid)
        })
    }

    override fun getGiftList() {
        // This follows the same per-call pattern as `call`, using `GiftModel`, but it supplies no
        // result-code error handler.
        val giftModel = GiftModel()
        giftModel.getGiftList()?.subscribeOn(giftModel, mView, onSuccess = {
            it.data?.let { bean ->
                mView?.getGiftList(bean)
            }
        })
    }

    /**
     * If there is no model, no request is sent; the same holds for the methods below.
     */
    override fun canIMChat(request: CanIMChatRequest) {
        mModel
            ?.canIMChat(request)
            ?.subscribe(mView, onSuccess = {
                it.data?.let { bean ->
                    mView?.canIMChatSucc(bean)
                }
            })
    }

    override fun varifyBeforeReplay(request: VarifyBeforeReplayRequest) {
        mModel
            ?.varifyBeforeReplay(request)
            ?.subscribe(mView, onSuccess = {
                it.data?.let { bean ->
                    mView?.varifyBeforeReplaySucc(bean)
                }
            })
    }

    override fun quicklyReplay(request: QuicklyReplayRequest) {
        mModel
            ?.quicklyReplay(request)
            ?.subscribe(mView, onSuccess = {
                it.data?.let { bean ->
                    mView?.quicklyReplaySucc(bean)
                }
            })
    }

    override fun imAddFriend(request: IMAddFriendRequest) {
        mModel
            ?.imAddFriend(request)
            ?.subscribe(mView, onSuccess = {
                it.data?.let { bean ->
                    mView?.imAddFriendSucc(bean)
                }
            })
    }

    override fun getLanguageByidusingpost(request: GetLanguage) {

        mModel
            ?.getLanguageByidusingpost(request)
            ?.subscribe(mView, onSuccess = {
                it.data?.let { bean ->
                    mView?.getLanguage(bean)
                }
            })
    }
}
