/*
 * Video-chat contract. Hang-up, channel-join reports and answer replies go through Model
 * Observables of HttpResult<Boolean>. The View receives gift lists, hang-up success, answer
 * outcomes and a language string.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.GiftListBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.CallHangUpRequest
import com.ralmedex.chahotvest.request.GetLanguage
import com.ralmedex.chahotvest.request.ReportJoinChannelRequest
import com.ralmedex.chahotvest.request.VideoAnswerRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface VideoChatContract {

    interface View : IView {
        fun getGiftList(giftList: GiftListBean)
        fun callHungUpSucc()
        /**
         * Both outcomes repeat the Int answer that VideoAnswerRequest also carries, so the View
         * knows which reply a result belongs to.
         */
        fun videoAnswerSucc(result: Boolean?, answer: Int)
        fun videoAnswerError(answer: Int, code: Int)
        fun getLanguage(result: String)
    }

    interface Presenter : IPresenter<View> {
        fun getGiftList()
        fun callHungUp(request: CallHangUpRequest)
        fun reportJoinChannel(request: ReportJoinChannelRequest)
        fun videoAnswer(request: VideoAnswerRequest)
        /**
         * Takes the same VideoAnswerRequest as videoAnswer, and the Model sends it to a separate
         * endpoint.
         */
        fun videoAnswerRobot(request: VideoAnswerRequest)
        fun getLanguage(request: GetLanguage)
    }

    interface Model : IModel {
        fun callHungUp(request: CallHangUpRequest): Observable<HttpResult<Boolean>>
        fun reportJoinChannel(request: ReportJoinChannelRequest): Observable<HttpResult<Boolean>>
        fun videoAnswer(request: VideoAnswerRequest): Observable<HttpResult<Boolean>>
        fun videoAnswerRobot(request: VideoAnswerRequest): Observable<HttpResult<Boolean>>
    }
}
