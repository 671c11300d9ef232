/*
 * Declares the gift-request contract: the presenter takes a VideoRewardRequest and returns
 * nothing, while the model turns the same request into an RxJava Observable.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.VideoRewardRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface AskGiftContract {

    interface View : IView {

        /**
         * Receives a bare Int, not the HttpResult wrapper that the model emits.
         */
        fun askGiftRequestSucc(result: Int)

    }

    interface Presenter : IPresenter<View> {

        fun askGiftRequest(request: VideoRewardRequest)

    }

    interface Model : IModel {

        fun askGiftRequest(request: VideoRewardRequest): Observable<HttpResult<Int>>

    }

}
