/*
 * Declares the chat screen's View, Presenter and Model. Presenter methods return Unit, so every
 * outcome reaches the View through one of its callbacks. The Model exposes five of the seven
 * presenter operations as Observables of HttpResult; call and getGiftList have no Model method in
 * this contract.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.GiftListBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.TextChatBeforeBean
import com.ralmedex.chahotvest.bean.VarifyBeforeReplayBean
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.CanIMChatRequest
import com.ralmedex.chahotvest.request.GetLanguage
import com.ralmedex.chahotvest.request.IMAddFriendRequest
import com.ralmedex.chahotvest.request.QuicklyReplayRequest
import com.ralmedex.chahotvest.request.VarifyBeforeReplayRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface ChatContract {

    /**
     * Despite their get- names, getGiftList and getLanguage here are callbacks that receive
     * results and return nothing.
     */
    interface View : IView {
        fun getGiftList(giftList: GiftListBean)
        fun callSuccess(call: CallBean)
        fun canIMChatSucc(textChatBeforeBean: TextChatBeforeBean)
        /**
         * Receives an Int code and the nullable calledId.
         */
        fun callError(code: Int, calledId: String?)
        fun varifyBeforeReplaySucc(replayBean: VarifyBeforeReplayBean)
        fun quicklyReplaySucc(isSucc: Boolean)
        fun imAddFriendSucc(isSucc: Boolean)
        /**
         * Receives a String, the same type as the HttpResult<String> data of
         * getLanguageByidusingpost.
         */
        fun getLanguage(language: String)
    }

    interface Presenter : IPresenter<View> {
        fun call(request: CallRequest)
        /**
         * Takes no request, unlike the other presenter calls; its result arrives through
         * View.getGiftList as a GiftListBean.
         */
        fun getGiftList()
        fun canIMChat(request: CanIMChatRequest)
        fun varifyBeforeReplay(request: VarifyBeforeReplayRequest)
        fun quicklyReplay(request: QuicklyReplayRequest)
        fun imAddFriend(request: IMAddFriendRequest)
        fun getLanguageByidusingpost(request: GetLanguage)
    }

    interface Model : IModel {
        /**
         * The payload types name what HttpResult's nullable data holds when present.
         */
        fun canIMChat(request: CanIMChatRequest): Observable<HttpResult<TextChatBeforeBean>>
        fun varifyBeforeReplay(request: VarifyBeforeReplayRequest): Observable<HttpResult<VarifyBeforeReplayBean>>
        fun quicklyReplay(request: QuicklyReplayRequest): Observable<HttpResult<Boolean>>
        fun imAddFriend(request: IMAddFriendRequest): Observable<HttpResult<Boolean>>
        fun getLanguageByidusingpost(request: GetLanguage): Observable<HttpResult<String>>
    }
}
