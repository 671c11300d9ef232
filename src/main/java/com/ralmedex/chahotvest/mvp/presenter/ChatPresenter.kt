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

/**
 * Success callbacks fire only when the response data is non-null; a response without data reaches
 * the view as nothing.
 */
class ChatPresenter : BasePresenter<ChatContract.Model, ChatContract.View>(), ChatContract.Presenter {

    override fun createModel(): ChatContract.Model? {
        return ChatModel()
    }

    /**
     * Uses a new OrderModel rather than the one from createModel. Failures pass the error code
     * with request.uuid, so the view can tell which call failed.
     */
    override fun call(request: CallRequest) {
        val orderModel = OrderModel()
        orderModel.call(request)?.subscribeOn(orderModel, view, onSuccess = {
            it.data?.let { bean ->
                view?.callSuccess(bean)
            }
        }, onError = { e ->
            view?.callError(e.code, request.uuid)
        })
    }

    /**
     * Uses its own new GiftModel and passes no error handler here.
     */
    override fun getGiftList() {
        val giftModel = GiftModel()
        giftModel.getGiftList()?.subscribeOn(giftModel, view, onSuccess = {
            it.data?.let { bean ->
                view?.getGiftList(bean)
            }
        })
    }

    /**
     * If model is null or not a ChatContract.Model, the safe cast yields null and no request is
     * sent; the same holds for the methods below.
     */
    override fun canIMChat(request: CanIMChatRequest) {
        (model as? ChatContract.Model)
            ?.canIMChat(request)
            ?.subscribe(view, onSuccess = {
                it.data?.let { bean ->
                    view?.canIMChatSucc(bean)
                }
            })
    }

    override fun varifyBeforeReplay(request: VarifyBeforeReplayRequest) {
        (model as? ChatContract.Model)
            ?.varifyBeforeReplay(request)
            ?.subscribe(view, onSuccess = {
                it.data?.let { bean ->
                    view?.varifyBeforeReplaySucc(bean)
                }
            })
    }

    override fun quicklyReplay(request: QuicklyReplayRequest) {
        (model as? ChatContract.Model)
            ?.quicklyReplay(request)
            ?.subscribe(view, onSuccess = {
                it.data?.let { bean ->
                    view?.quicklyReplaySucc(bean)
                }
            })
    }

    override fun imAddFriend(request: IMAddFriendRequest) {
        (model as? ChatContract.Model)
            ?.imAddFriend(request)
            ?.subscribe(view, onSuccess = {
                it.data?.let { bean ->
                    view?.imAddFriendSucc(bean)
                }
            })
    }

    override fun getLanguageByidusingpost(request: GetLanguage) {

        (model as? ChatContract.Model)
            ?.getLanguage(request)
            ?.subscribe(view, onSuccess = {
                it.data?.let { bean ->
                    view?.getLanguage(bean)
                }
            })
    }
}
