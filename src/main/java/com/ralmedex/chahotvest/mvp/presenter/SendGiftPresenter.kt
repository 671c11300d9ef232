/*
 * Presenter that sends a gift through SendGiftModel and reports either the returned data or the
 * error result code to the view.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.mvp.contract.SendGiftContract
import com.ralmedex.chahotvest.mvp.model.SendGiftModel
import com.ralmedex.chahotvest.request.SendGiftRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class SendGiftPresenter : SendGiftContract.Presenter, BasePresenter<SendGiftContract.Model, SendGiftContract.View>() {
    override fun createModel(): SendGiftContract.Model? = SendGiftModel()

    /**
     * giftInfo is never sent; only type, reqest and giftNum reach the model, and giftInfo and
     * giftNum are echoed to the view on success.
     */
    override fun sendGift(type:Int,reqest: SendGiftRequest, giftInfo: GiftInfo?, giftNum: Int) {
        mModel?.sendGift(type,reqest, giftNum)?.subscribe(mView,
                onSuccess = {
                    it.data?.run { this@SendGiftPresenter.mView?.sendGiftSucc(this, giftInfo, giftNum) }
                },
                onResultCodeError = {
                    this@SendGiftPresenter.mView?.sendGiftError(it.code)
                }
        )
    }
}
