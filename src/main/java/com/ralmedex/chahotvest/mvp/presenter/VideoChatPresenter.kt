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

class VideoChatPresenter : BasePresenter<VideoChatContract.Model, VideoChatContract.View>(), VideoChatContract.Presenter {

    override fun createModel(): VideoChatContract.Model? = VideoChatModel()

    /**
     *获取礼物列表
     */
    override fun getGiftList() {
        val giftModel = GiftModel()
        // The gift list comes from its own GiftModel, not the presenter's model, so that model is
        // handed to subscribe as mModel.
        giftModel.getGiftList()?.subscribe(mModel = giftModel, mView = view, onNext = {
            it.data?.let { it2 ->
                view?.getGiftList(it2)
            }
        })
    }

    /**
     *挂断或者接听
     */
    override fun callHungUp(request: CallHangUpRequest) {
        model?.callHungUp(request)?.subscribe(mView = view, onNext = {
            view?.callHungUpSucc()
        })
    }

    /**
     *上报用户视频接口
     */
    override fun reportJoinChannel(request: ReportJoinChannelRequest) {
        // The reply is discarded by a shared no-op callback.
        model?.reportJoinChannel(request)?.subscribe(mView = view, onNext = ReportJoinChannelCallback)
    }

    override fun videoAnswer(request: VideoAnswerRequest) {
        // request.answer is passed back on success and on error, so the view can tell which answer
        // the result belongs to.
        model?.videoAnswer(request)?.subscribe(mView = view, onNext = {
            view?.videoAnswerSucc(it.data, request.answer)
        }, onError = {
            view?.videoAnswerError(request.answer, it.code)
        })
    }

    /**
     *上报机器人连接
     */
    override fun videoAnswerRobot(request: VideoAnswerRequest) {
        model?.videoAnswerRobot(request)?.subscribe(mView = view, onNext = VideoAnswerRobotCallback)
    }

    override fun getLanguage(request: GetLanguage) {
        val chatModel = ChatModel()
        // Same pattern as the gift list: a fresh ChatModel per call, passed as mModel.
        chatModel.getLanguage(request)?.subscribe(mModel = chatModel, mView = view, onNext = {
            it.data?.let { it2 -> view?.getLanguage(it2)  }
        })
    }
}
