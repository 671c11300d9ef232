/*
 * Presenter for a video call screen: it reports joins and answers, hangs up, and fetches gifts and
 * language data, sending each response to a view callback. Gift and language requests use freshly
 * built GiftModel and ChatModel instances instead of mModel, and pass them to subscribeOn along
 * with the view. Two reports use the shared no-op callbacks, so their results go nowhere.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.VideoChatContract
import com.ralmedex.chahotvest.mvp.model.ChatModel
import com.ralmedex.chahotvest.mvp.model.GiftModel
import com.ralmedex.chahotvest.mvp.model.VideoChatModel
import com.ralmedex.chahotvest.request.CallHangUpRequest
import com.ralmedex.chahotvest.request.GetLanguage
import com.ralmedex.chahotvest.request.ReportJoinChannelRequest
import com.ralmedex.chahotvest.request.VideoAnswerRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn

class VideoChatPresenter : BasePresenter<VideoChatContract.Model, VideoChatContract.View>(), VideoChatContract.Presenter {

    override fun createModel(): VideoChatContract.Model? = VideoChatModel()

    /**
     *获取礼物列表
     */
    override fun getGiftList() {
        val giftModel = GiftModel()
        // A new GiftModel is built on every call, so nothing is shared between gift list requests.
        giftModel.getGiftList()?.subscribeOn(giftModel, mView, onSuccess = {
            it.data?.let { giftList ->
                mView?.getGiftList(giftList)
            }
        })
    }

    /**
     *挂断或者接听
     */
    override fun callHungUp(request: CallHangUpRequest) {
        mModel?.callHungUp(request)?.subscribe(mView, onSuccess = {
            mView?.callHungUpSucc()
        })
    }

    /**
     *上报用户视频接口
     */
    override fun reportJoinChannel(request: ReportJoinChannelRequest) {
        mModel?.reportJoinChannel(request)?.subscribe(mView, onSuccess = ReportJoinChannelCallback)
    }

    override fun videoAnswer(request: VideoAnswerRequest) {
        // The request's answer value goes to both callbacks so the view knows which choice
        // succeeded or failed; on a result-code error the view gets the code instead of data.
        mModel?.videoAnswer(request)?.subscribe(mView, onSuccess = {
            mView?.videoAnswerSucc(it.data, request.answer)
        }, onResultCodeError = {
            mView?.videoAnswerError(request.answer, it.code)
        })
    }

    /**
     *上报机器人连接
     */
    override fun videoAnswerRobot(request: VideoAnswerRequest) {
        mModel?.videoAnswerRobot(request)?.subscribe(mView, onSuccess = VideoAnswerRobotCallback)
    }

    override fun getLanguage(request: GetLanguage) {
        val chatModel = ChatModel()
        chatModel.getLanguageByidusingpost(request)?.subscribeOn(chatModel, mView, onSuccess = {
            it.data?.let { language -> mView?.getLanguage(language)  }
        })
    }
}
