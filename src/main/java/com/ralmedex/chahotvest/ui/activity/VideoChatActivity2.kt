/*
 * Runs one video call over the RTC engine and the IM SDK. initView builds the call from a random
 * match or the CALL_BEAN extra. start begins local capture and, unless the call is incoming, joins
 * the channel; an incoming call joins only when videoAnswerSucc reports answer 1. Presenter
 * replies, engine callbacks and event-bus events end in finish, which leaves the channel, stops
 * the heartbeat if joined, stops capture and removes the IM listener and call clock. In between,
 * heartbeat events start the clock and prompt recharges, IM messages fill the chat list, and push
 * commands handle gifts.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.faceunity.nama.ui.BeautyControlView
import com.google.gson.Gson
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseEngineActivity
import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.bean.GiftListBean
import com.ralmedex.chahotvest.bean.MessageInfo
import com.ralmedex.chahotvest.bean.RandomMatchBean
import com.ralmedex.chahotvest.bean.ReceiveAskGiftBean
import com.ralmedex.chahotvest.bean.TransBean
import com.ralmedex.chahotvest.bean.VideoGiftBean
import com.ralmedex.chahotvest.bean.VideoChatBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.event.BalanceUpdateEvent2
import com.ralmedex.chahotvest.event.ImCommandEvent
import com.ralmedex.chahotvest.event.SendGiftUpdateBalanceEvent
import com.ralmedex.chahotvest.event.VideoChatFinishEvent
import com.ralmedex.chahotvest.mvp.contract.ReceiveVideoGiftContract
import com.ralmedex.chahotvest.mvp.contract.VideoChatContract
import com.ralmedex.chahotvest.mvp.presenter.ReceiveVideoGiftPresenter
import com.ralmedex.chahotvest.mvp.presenter.VideoChatPresenter
import com.ralmedex.chahotvest.request.CallHangUpRequest
import com.ralmedex.chahotvest.request.GetLanguage
import com.ralmedex.chahotvest.request.ReportJoinChannelRequest
import com.ralmedex.chahotvest.request.VideoGiftStatisticalRequest
import com.ralmedex.chahotvest.request.VideoAnswerRequest
import com.ralmedex.chahotvest.service.NotificationService
import com.ralmedex.chahotvest.service.SocketService
import com.ralmedex.chahotvest.translate.Translator
import com.ralmedex.chahotvest.ui.adapter.ReceiveGiftPageAdapter
import com.ralmedex.chahotvest.ui.adapter.VideoChatMsgAdapter
import com.ralmedex.chahotvest.ui.dialog.CoinInsufficientDialogFragment
import com.ralmedex.chahotvest.ui.dialog.VideoMoreMenuDialog
import com.ralmedex.chahotvest.ui.fragment.GiftTabFragment
import com.ralmedex.chahotvest.ui.fragment.dialog_fragment.AskGiftDialogFragment
import com.ralmedex.chahotvest.ui.fragment.dialog_fragment.ReceiveAskGiftDialogFragment
import com.ralmedex.chahotvest.ui.fragment.dialog_fragment.VideoInputDialogFragment
import com.ralmedex.chahotvest.uikit.modules.message.MessageInfoUtil
import com.ralmedex.chahotvest.util.FlutterScreenUtils
import com.ralmedex.chahotvest.util.TimeFormatUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import io.agora.framework.PreprocessorFaceUnity
import io.agora.framework.RtcVideoConsumer
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The call screen: an outgoing call (type 0, or a random match) joins the channel at once, an
 * incoming one (type 1) waits for Answer. In the call: chat with translation, gifts, microphone,
 * camera and video switches; hang up ends it.
 */
class VideoChatActivity2 : BaseEngineActivity<VideoChatContract.View, VideoChatContract.Presenter>(),
    VideoChatContract.View, View.OnClickListener, VideoInputDialogFragment.SendMsgInterface,
    VideoMoreMenuDialog.VideoMoreMenuClickListener, TIMMessageListener {

    val transBeans: MutableList<TransBean> = ArrayList()
    val gson = Gson()
    /**
     * Chat shown in rclv_msg; showMessage appends here and notifies the adapter of the last index.
     */
    val msgList: MutableList<MessageInfo> = ArrayList()
    var msgAdapter: VideoChatMsgAdapter? = null

    /**
     * Set in initView before anything else reads it; a random match becomes an outgoing call of
     * type 0 with the match's price.
     */
    private lateinit var callBean: VideoChatBean
    /**
     * From the robot_dials extra: answering then runs the success path straight away instead of
     * waiting for the presenter.
     */
    private var robotDials = false
    /**
     * True once this side accepted an incoming call; hangUp then sends a hang-up instead of a
     * decline.
     */
    private var answered = false
    /**
     * True from onJoinChannelSuccess until finish; it gates the heartbeat stop and the background
     * and foreground notices.
     */
    private var joined = false
    /**
     * Mute states handed to the more-menu so it can show them, and flipped by its callbacks.
     */
    private var microOff = false
    private var videoShut = false
    /**
     * The other side's language from getLanguage; outgoing text is translated into it, and it
     * stays empty if the peer has no uuid.
     */
    private var peerLanguage = ""
    private val giftList = ArrayList<GiftInfo>()

    override fun createPresenter(): VideoChatContract.Presenter = VideoChatPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_video_chat

    override fun useEventBus(): Boolean = true

    override fun initView() {
        super.initView()
        // One of the two extras must be present: a RANDOM_MATCH_BEAN wins, and with neither, the
        // cast of null to VideoChatBean throws.
        val match = intent.getSerializableExtra("RANDOM_MATCH_BEAN") as RandomMatchBean?
        callBean = match?.let { VideoChatBean(it.channel, it.token, it.headIcon, it.nickName, it.uuid, 0, it.price) }
            ?: intent.getSerializableExtra("CALL_BEAN") as VideoChatBean
        robotDials = intent.getBooleanExtra("robot_dials", false)
        findViewById<SimpleDraweeView>(R.id.videoPeerHead).setImageURI(joinCutSourcePath(callBean.headIcon, 200))
        findViewById<TextView>(R.id.videoPeerName).text = callBean.nickName
        // Only an incoming call (type 1) shows the answer button.
        findViewById<View>(R.id.videoAnswer).visibility = if (callBean.type == 1) View.VISIBLE else View.GONE
        msgAdapter = VideoChatMsgAdapter(msgList)
        findViewById<RecyclerView>(R.id.rclv_msg).run {
            layoutManager = LinearLayoutManager(this@VideoChatActivity2)
            adapter = msgAdapter
        }
        ViewUtils.setOnClickListeners(this, findViewById(R.id.videoAnswer), findViewById(R.id.videoHangUp),
            findViewById(R.id.videoMsg), findViewById(R.id.videoGift), findViewById(R.id.videoMore))
    }

    override fun start() {
        TIMManager.getInstance().addMessageListener(this)
        mPresenter?.getGiftList()
        callBean.uuid?.let { mPresenter?.getLanguage(GetLanguage(it)) }
        // Preview and capture start before any join, so the local image shows while an incoming
        // call waits for Answer.
        videoManager()?.setLocalPreview(findViewById<TextureView>(R.id.localVideo))
        videoManager()?.startCapture()
        if (callBean.type != 1) joinChannel()
    }

    private fun joinChannel() {
        // The engine takes its frames from the app's own capture through RtcVideoConsumer.
        rtcEngine()?.setVideoSource(RtcVideoConsumer())
        // An empty token is passed as null, and uid 0 lets the engine assign one.
        rtcEngine()?.joinChannel(callBean.token.ifEmpty { null }, callBean.channel, null, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.videoAnswer -> answer(1)
            R.id.videoHangUp -> hangUp()
            R.id.videoMsg -> VideoInputDialogFragment().also { it.mSendMsg = this }.show(supportFragmentManager, "VideoInputDialogFragment")
            R.id.videoGift -> showGiftPanel()
            R.id.videoMore -> VideoMoreMenuDialog().also {
                it.arguments = Bundle().apply {
                    putBoolean(VideoMoreMenuDialog.MICRO_STATE, microOff)
                    putBoolean(VideoMoreMenuDialog.VIDEO_SHUT_STATE, videoShut)
                }
                it.videoMoreMenuListener = this
            }.show(supportFragmentManager, "VideoMoreMenuDialog")
        }
    }

    /**
     * answer is 1 to accept and 0 to decline.
     */
    private fun answer(answer: Int) {
        val request = VideoAnswerRequest(callBean.channel, answer)
        // For a robot call the success path runs at once with the same answer, not after a
        // presenter reply.
        if (robotDials) {
            mPresenter?.videoAnswerRobot(request)
            videoAnswerSucc(true, answer)
        } else mPresenter?.videoAnswer(request)
    }

    private fun hangUp() {
        // An incoming call not yet answered is declined with answer 0, which closes through
        // videoAnswerSucc; otherwise the server hang-up closes through callHungUpSucc once the
        // presenter reports back.
        if (callBean.type == 1 && !answered) answer(0) else mPresenter?.callHungUp(CallHangUpRequest(callBean.channel))
    }

    /**
     * Back runs the same hang-up as the button, so the screen never closes without telling the
     * server.
     */
    override fun onBackPressed() = hangUp()

    override fun videoAnswerSucc(result: Boolean?, answer: Int) {
        // A decline, meaning any answer other than 1, just closes the screen.
        if (answer != 1) return finish()
        answered = true
        findViewById<View>(R.id.videoAnswer).visibility = View.GONE
        joinChannel()
    }

    /**
     * Any answer failure closes the screen, whatever the code.
     */
    override fun videoAnswerError(answer: Int, code: Int) = finish()

    override fun callHungUpSucc() = finish()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VideoChatFinishEvent) = finish()

    override fun finish() {
        rtcEngine()?.leaveChannel()
        if (joined) {
            // The flag is cleared first, so a second finish call does not stop the heartbeat
            // again.
            joined = false
            SocketService.mInstance?.stopHeartPing()
        }
        videoManager()?.stopCapture()
        TIMManager.getInstance().removeMessageListener(this)
        // removeCallbacks on a runnable that was never posted has no effect, so this also holds
        // before the clock started.
        findViewById<View>(R.id.videoTime).removeCallbacks(callTimer)
        super.finish()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen mid-call, but not while finishing, tells NotificationService the room
        // went to the background; onRestart sends the matching foreground action.
        if (joined && !isFinishing) startService(Intent(this, NotificationService::class.java).setAction("room_back_ground"))
    }

    override fun onRestart() {
        super.onRestart()
        if (joined) startService(Intent(this, NotificationService::class.java).setAction("room_forground"))
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        // Engine callbacks arrive off the main thread, hence runOnUiThread; a join that lands
        // after finish started is ignored.
        runOnUiThread {
            if (isFinishing) return@runOnUiThread
            joined = true
            // The server is told of the join, and the socket heartbeat starts for this channel.
            mPresenter?.reportJoinChannel(ReportJoinChannelRequest(callBean.channel))
            SocketService.mInstance?.startHeartPing(callBean.channel)
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        // Hides the waiting state once the other side is in the channel.
        runOnUiThread { findViewById<View>(R.id.videoState).visibility = View.GONE }
    }

    /**
     * The other side left: the call is over.
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        runOnUiThread { finish() }
    }

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        runOnUiThread {
            // A renderer view is made only when the remote's first frame decodes; hidden mode
            // scales the video to fill the view and crops the overflow.
            val surface = RtcEngine.CreateRendererView(this)
            findViewById<FrameLayout>(R.id.remoteVideo).addView(surface)
            rtcEngine()?.setupRemoteVideo(VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        }
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {}

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {}

    override fun microClick() {
        // Each toggle flips the flag and applies it, so the flag mirrors what the engine was last
        // told.
        microOff = !microOff
        rtcEngine()?.muteLocalAudioStream(microOff)
    }

    override fun videoShutClick() {
        videoShut = !videoShut
        rtcEngine()?.muteLocalVideoStream(videoShut)
    }

    override fun cameraClick() {
        videoManager()?.switchCamera()
    }

    /** Shows or hides the FaceUnity beauty panel, bound to the capture's renderer as MeiYanSetActivity2 binds it. */
    override fun beautyClick() {
        val panel = findViewById<BeautyControlView>(R.id.faceunityControl)
        (videoManager()?.preprocessor as? PreprocessorFaceUnity)?.let {
            panel.setOnFaceUnityControlListener(it.fuRenderer.onFaceUnityControlListener, true)
        }
        panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    override fun getGiftList(giftList: GiftListBean) {
        // Replaces the list, so a repeated reply does not duplicate gifts.
        this.giftList.clear()
        this.giftList.addAll(giftList.giftList)
    }

    private fun showGiftPanel() {
        // A user of type 2 asks for gifts instead of opening the send panel.
        if (UserConstants.type == 2) return askGift()
        val container = findViewById<View>(R.id.giftContainer)
        // The button toggles: a second tap hides the panel, and each opening builds a fresh
        // GiftTabFragment.
        if (container.visibility == View.VISIBLE) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        val fragment = GiftTabFragment()
        fragment.arguments = Bundle().apply {
            putParcelableArrayList("gift_list", giftList)
            putInt("fromPage", 2)
            putString("targetUserId", callBean.uuid)
            putString("callId", callBean.channel)
        }
        // commitAllowingStateLoss lets the replace go through even after the activity's state is
        // saved.
        supportFragmentManager.beginTransaction().replace(R.id.giftContainer, fragment).commitAllowingStateLoss()
    }

    /**
     * Asks left in this call (3 at the start, as the server gives; the server's answer to each ask replaces it)
     * and when the cooldown ends, on the clock.
     */
    private var askForNumber = 3
    private var askCooldownEnd = 0L

    /**
     * A host asks the other side for a gift instead of sending one.
     */
    private fun askGift() = AskGiftDialogFragment().also {
        it.arguments = Bundle().apply {
            putParcelableArrayList("gift_list", giftList)
            putInt("ask_for_number", askForNumber)
            putString("videoCallId", callBean.channel)
            putString("videoTarget", callBean.uuid)
            // Cooldown seconds left, rounded up: with 1500 ms left, (1500 + 999) / 1000 = 2, and
            // once past the end the result is 0.
            putLong("remaining_time", maxOf(0L, (askCooldownEnd - SystemClock.elapsedRealtime() + 999) / 1000))
        }
        it.askGiftNumberListener = object : AskGiftDialogFragment.AskGiftNumberListener {
            override fun askGiftNumber(askNumber: Int) {
                askForNumber = askNumber
            }

            override fun onDismiss(time: Long) {
                // The dialog reports the cooldown in seconds on dismissal; it is kept as an end
                // point on the elapsedRealtime clock, which wall-clock changes do not move.
                askCooldownEnd = SystemClock.elapsedRealtime() + time * 1000
            }
        }
    }.show(supportFragmentManager, "AskGiftDialogFragment")

    /** When the call was answered (the heartbeat's beginTime; 0 until then): the call time counts from it. */
    private var beginTime = 0L
    private val callTimer = object : Runnable {
        override fun run() {
            val time = findViewById<TextView>(R.id.videoTime)
            // Elapsed call time in whole seconds: a beginTime of 1,000,000 ms and a current time
            // of 1,065,500 ms give 65 seconds.
            time.text = TimeFormatUtils.formatSeconds(((System.currentTimeMillis() - beginTime) / 1000).toInt())
            // Reposts itself every second until finish removes it from the videoTime view.
            time.postDelayed(this, 1000)
        }
    }

    /**
     * The heartbeat during a call: the call time starts from its beginTime, and a user who can't pay
     * the next minute is offered a recharge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BalanceUpdateEvent2) {
        // Only the first heartbeat for this channel that carries a begin time starts the clock, so
        // it runs once.
        if (beginTime == 0L && event.beginTime > 0 && event.callId == callBean.channel) {
            beginTime = event.beginTime
            callTimer.run()
        }
        // Users of type 2 are never prompted; others are when the balance cannot cover the price,
        // for example a balance of 40 against a price of 60.
        if (UserConstants.type == 2 || event.balance >= callBean.price) return
        // The tag check keeps repeated heartbeats from stacking dialogs.
        if (supportFragmentManager.findFragmentByTag("CoinInsufficientDialogFragment") == null) {
            CoinInsufficientDialogFragment().show(supportFragmentManager, "CoinInsufficientDialogFragment")
        }
    }

    /** Gifts received in this call, shown in pages of eight. */
    private val receivedGifts = ReceiveVideoGiftPresenter().also {
        // This presenter has its own view object, so only its success result does anything;
        // loading and error callbacks are dropped.
        it.attachView(object : ReceiveVideoGiftContract.View {
            override fun getReceiveVideoGiftSucc(result: VideoGiftBean) {
                findViewById<RecyclerView>(R.id.receivedGifts).run {
                    layoutManager = LinearLayoutManager(this@VideoChatActivity2, RecyclerView.HORIZONTAL, false)
                    // chunked(8) turns 19 gifts into pages of 8, 8 and 3; the 4 goes to the
                    // adapter as is.
                    adapter = ReceiveGiftPageAdapter(result.list.chunked(8), 4)
                    visibility = View.VISIBLE
                }
            }

            override fun showLoading() {}
            override fun hideLoading() {}
            override fun showError(errorMsg: String) {}
            override fun showDefaultMsg(msg: String) {}
        })
    }

    /**
     * Push type 4: a gift was received (its reward shows, the gifts of the call reload); type 20: the host of
     * this call asks for a gift.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ImCommandEvent) {
        val json = JSONObject(event.json)
        // The type is read as a string with optString, so a missing type matches neither branch.
        when (json.optString("type")) {
            "4" -> {
                FlutterScreenUtils.showGiftReward(this, event.json) {}
                receivedGifts.getReceiveVideoGift(VideoGiftStatisticalRequest(callBean.channel))
            }
            "20" -> ReceiveAskGiftDialogFragment().also {
                it.arguments = Bundle().apply {
                    // The command must carry a body object, since getJSONObject throws when it is
                    // missing.
                    putString(ReceiveAskGiftDialogFragment.RECEIVE_ASK_GIFT, json.getJSONObject("body").toString())
                    putString(ReceiveAskGiftDialogFragment.TARGET_USERID, callBean.uuid)
                    putString(ReceiveAskGiftDialogFragment.CALL_ID, callBean.channel)
                }
                // A gift given lowers the balance: an open gift panel shows it, as after its own sends.
                it.receiveAskGift = object : ReceiveAskGiftDialogFragment.ReceiveAskGiftListener {
                    override fun receiveAskGift(giftInfo: ReceiveAskGiftBean, sendGift: Boolean) {
                        if (sendGift) EventBus.getDefault().post(SendGiftUpdateBalanceEvent())
                    }
                }
            }.show(supportFragmentManager, "ReceiveAskGiftDialogFragment")
        }
    }

    override fun getLanguage(result: String) {
        peerLanguage = result
    }

    override fun sendMsg(messageInfo: MessageInfo) {
        // Sends in a one-to-one conversation with the peer and shows the message at once, without
        // waiting for the send callback.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, callBean.uuid ?: "")
            .sendMessage(messageInfo.timMessage, SendMessageCallBack(messageInfo))
        showMessage(messageInfo, true)
    }

    override fun onDismiss() {}

    /**
     * Custom messages from the other side of this call join the in-call chat.
     */
    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        // Only messages from this call's peer whose first element is custom are kept.
        msgs.filter { it.sender == callBean.uuid && it.getElement(0) is TIMCustomElem }.forEach {
            val info = MessageInfo()
            info.msgType = MessageInfoUtil.MSG_TYPE_CUSTOM
            info.fromUser = it.sender
            info.id = it.msgId
            info.timMessage = it
            // The IM listener may run off the main thread, so each message is added through
            // runOnUiThread.
            runOnUiThread { showMessage(info, false) }
        }
        // Returning false lets other IM listeners receive these messages too.
        return false
    }

    /**
     * A text message is shown once translated (into the other side's language when sent, into ours
     * when received) if video translation is on; anything else is shown at once.
     */
    private fun showMessage(info: MessageInfo, send: Boolean) {
        // The first element must be a custom element holding UTF-8 JSON; type 100 carries its text
        // in title.
        val json = JSONObject(String((info.timMessage.getElement(0) as TIMCustomElem).data, Charsets.UTF_8))
        if (json.optString("type") == "100" && App.isVideoTrans()) {
            val text = json.optString("title")
            val callback = if (send) SendMessageTranslateCallback(this, info, text) else AddMessageTranslateCallback(this, info, text)
            // The callback gets the message and its original text to show the result later, and
            // the message id goes with the request.
            Translator.forLanguage(if (send) peerLanguage else App.language).translate(callback, text, info.id)
        } else {
            msgList.add(info)
            msgAdapter?.notifyItemInserted(msgList.size - 1)
        }
    }
}
