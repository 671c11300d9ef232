/*
 * Sends a gift request built from VideoRewardRequest through AskGiftModel and passes non-null
 * response data to the view's askGiftRequestSucc.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.AskGiftContract
import com.ralmedex.chahotvest.mvp.model.AskGiftModel
import com.ralmedex.chahotvest.request.VideoRewardRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

/**
 *描述 请求礼物
 */
class AskGiftPresenter:BasePresenter<AskGiftContract.Model, AskGiftContract.View>(), AskGiftContract.Presenter {

    override fun createModel(): AskGiftContract.Model? {
        return AskGiftModel()
    }

    /**
     * Returns early without subscribing when mModel is null; a response whose data is null
     * produces no view callback.
     */
    override fun askGiftRequest(request: VideoRewardRequest) {
        (mModel?.askGiftRequest(request)?: return).subscribe(mView, onSuccess = {
            it.data?.run {
                mView?.askGiftRequestSucc(this)


            }
        })
    }
}
