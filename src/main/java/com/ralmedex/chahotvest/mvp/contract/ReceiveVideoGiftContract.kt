/*
 * Declares the View, Presenter and Model sides of fetching a VideoGiftBean for a
 * VideoGiftStatisticalRequest; the Model returns it inside HttpResult on an RxJava Observable, and
 * the View receives the bare bean.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.VideoGiftBean
import com.ralmedex.chahotvest.request.VideoGiftStatisticalRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface ReceiveVideoGiftContract {
    interface View : IView{

       fun getReceiveVideoGiftSucc(result: VideoGiftBean)

    }
    interface Presenter : IPresenter<View> {

        fun getReceiveVideoGift(request: VideoGiftStatisticalRequest)
    }
    interface Model : IModel {
        fun getReceiveVideoGift(request: VideoGiftStatisticalRequest):Observable<HttpResult<VideoGiftBean>>
    }

}
