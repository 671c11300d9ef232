/*
 * Fetches received video gift statistics through mModel, which createModel supplies as a
 * ReceiveVideoGiftModel, and passes non-null data to the view.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.ReceiveVideoGiftContract
import com.ralmedex.chahotvest.mvp.model.ReceiveVideoGiftModel
import com.ralmedex.chahotvest.request.VideoGiftStatisticalRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class ReceiveVideoGiftPresenter : BasePresenter<ReceiveVideoGiftContract.Model, ReceiveVideoGiftContract.View>(), ReceiveVideoGiftContract.Presenter {

    override fun createModel(): ReceiveVideoGiftContract.Model? {
        return ReceiveVideoGiftModel();
    }

    /**
     * Besides a null mModel, a null return from getReceiveVideoGift or a null result.data also
     * leaves the view uncalled, and no error handler is passed.
     */
    override fun getReceiveVideoGift(request: VideoGiftStatisticalRequest) {
        // If mModel returns null, nothing is sent and the view gets no callback.
        mModel?.let { model ->
            model.getReceiveVideoGift(request)?.let {
                it.subscribe(mView, onSuccess = { result ->
                    result.data?.let { data ->
                        mView?.getReceiveVideoGiftSucc(data)
                    }
                })
            }
        }
    }

}
