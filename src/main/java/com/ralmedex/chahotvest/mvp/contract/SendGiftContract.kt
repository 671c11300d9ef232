/*
 * Declares the roles for sending a gift. The model turns a type, a request and a gift count into
 * an Observable of HttpResult with a RewardResponseBean, and the view hears back through
 * sendGiftSucc or sendGiftError.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.RewardResponseBean
import com.ralmedex.chahotvest.request.SendGiftRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface SendGiftContract {

    interface View : IView {
        fun sendGiftSucc(rewardResult: RewardResponseBean, giftInfo: GiftInfo?, giftNum: Int)
        fun sendGiftError(code: Int)
    }

    interface Model : IModel {
        fun sendGift(type: Int, reqest: SendGiftRequest, giftNum: Int): Observable<HttpResult<RewardResponseBean>>
    }

    interface Presenter : IPresenter<View> {
        /**
         * Unlike the model call, this also takes the optional GiftInfo, which sendGiftSucc
         * receives back next to the count.
         */
        fun sendGift(type: Int, reqest: SendGiftRequest, giftInfo: GiftInfo?, giftNum: Int)

    }
}
