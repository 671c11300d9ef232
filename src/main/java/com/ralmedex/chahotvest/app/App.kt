/*
 * Application subclass that sets ResultInterceptor's filter, configures Fresco and starts the IM
 * kit on creation. After that it holds lazily built shared objects: the greenDAO session, the RTC
 * engine and the camera video manager. The engine has one event handler that forwards each
 * callback to the handlers registered through addRtcHandler. The companion keeps process-wide
 * state: the server app config, the current page and the translation flags.
 */
package com.ralmedex.chahotvest.app

import android.content.Context
import com.facebook.appevents.AppEventsLogger
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.priroria.baselibs.app.BaseApp
import com.priroria.baselibs.http.interceptor.ResultInterceptor
import com.priroria.baselibs.rom.PreferenceDelegate
import com.ralmedex.chahotvest.bean.DaoSession
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.translate.ResultFilter
import com.ralmedex.chahotvest.uikit.ImKitHelper
import com.ralmedex.chahotvest.util.ChatKitInitializer
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.framework.PreprocessorFaceUnity
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtcwithfu.RtcEngineEventHandler

class App : BaseApp() {

    /** 3 once a call has been settled (socket message 6). */
    var callState: Int = 0

    private var callSource: String = ""
    private var daoSession: DaoSession? = null
    private var mRtcEngine: RtcEngine? = null
    private var mVideoManager: CameraVideoManager? = null
    /**
     * Receivers of the engine callbacks; addRtcHandler keeps duplicates out.
     */
    private val rtcHandlers = ArrayList<RtcEngineEventHandler>()

    override fun onCreate() {
        super.onCreate()
        // super.onCreate sets BaseApp.instance; this line sets App's own companion instance, which
        // App.getContext and appEventsLogger read.
        instance = this
        // Application.onCreate runs before any activity is created, so the filter is in place
        // before screens start requests.
        ResultInterceptor.baseResultFilter = ResultFilter()
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .experiment().setNativeCodeDisabled(true).build(), null, false)
        ImKitHelper.init(this, ChatKitInitializer().createChatKit())
    }

    fun isLoggedIn(): Boolean = UserConstants.loggedIn

    fun isVip(): Boolean = UserConstants.vip

    fun getDeviceToken(): String? = appConfig.pushToken

    fun getChannel(): String = com.ralmedex.chahotvest.dialog.getChannel(this)

    /** Google Play billing is used while the server reports the channel package as on. */
    fun isGooglePay(): Boolean = appConfig.channelStatus

    /** The page a recharge starts from, sent with the order (PreparIAPModel). */
    fun setPageSource(source: String) {
        // pageState lives in the companion, so the last page set by any screen is the one kept.
        pageState.currentPage = source
    }

    fun setCallSource(source: String) {
        callSource = source
    }

    fun getDaoSession(): DaoSession? {
        // Built on the first call and reused afterwards, so the table creation in DaoSession's
        // init runs once per App instance.
        if (daoSession == null) daoSession = DaoSession(this)
        return daoSession
    }

    /** The RTC engine, made on first use with the AGORA app id from the server config. */
    fun rtcEngine(): RtcEngine? {
        if (mRtcEngine == null) {
            // The app id is read from the "AGORA" preference only when the engine is first built;
            // later changes to that preference do not reach an existing engine.
            val appId: String by PreferenceDelegate("AGORA", "")
            // Each forwarding callback iterates over a copy of the handler list, so a handler that
            // removes itself during dispatch does not disturb the loop.
            mRtcEngine = RtcEngine.create(this, appId, object : IRtcEngineEventHandler() {
                override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) =
                    rtcHandlers.toList().forEach { it.onJoinChannelSuccess(channel, uid, elapsed) }

                override fun onUserJoined(uid: Int, elapsed: Int) =
                    rtcHandlers.toList().forEach { it.onUserJoined(uid, elapsed) }

                override fun onUserOffline(uid: Int, reason: Int) =
                    rtcHandlers.toList().forEach { it.onUserOffline(uid, reason) }

                override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) =
                    rtcHandlers.toList().forEach { it.onFirstRemoteVideoDecoded(uid, width, height, elapsed) }

                override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) =
                    rtcHandlers.toList().forEach { it.onRemoteVideoStateChanged(uid, state, reason, elapsed) }

                override fun onUserMuteVideo(uid: Int, muted: Boolean) =
                    rtcHandlers.toList().forEach { it.onUserMuteVideo(uid, muted) }
            })
        }
        return mRtcEngine
    }

    fun videoManager(): CameraVideoManager? {
        // Created once with a FaceUnity preprocessor, then the same instance is returned to each
        // caller.
        if (mVideoManager == null) mVideoManager = CameraVideoManager(this, PreprocessorFaceUnity(this))
        return mVideoManager
    }

    fun addRtcHandler(handler: RtcEngineEventHandler) {
        // The contains check stops a handler from being added twice, so each callback reaches it
        // once.
        if (!rtcHandlers.contains(handler)) rtcHandlers.add(handler)
    }

    fun removeRtcHandler(handler: RtcEngineEventHandler) {
        rtcHandlers.remove(handler)
    }

    /**
     * channelStatus backs isGooglePay, and pushToken backs getDeviceToken; pushToken stays null
     * until something sets it.
     */
    class AppConfig {
        var channelStatus = false
        var appleLoginDisplay = false
        var pushToken: String? = null
    }

    class PageState {
        var currentPage = ""
    }

    companion object {
        lateinit var instance: App

        /** Target language of chat translation. */
        var language = ""

        /** Chat translation switch, kept in the preference "chat_trans". */
        var chatTrans = false

        /**
         * Private, so it is read and set only through isVideoTrans and setVideoTrans.
         */
        private var videoTrans = false

        /**
         * appConfig and pageState are single instances shared by the whole process.
         */
        val appConfig = AppConfig()

        val pageState = PageState()

        fun getContext(): Context = instance

        fun isVideoTrans(): Boolean = videoTrans

        fun setVideoTrans(on: Boolean) {
            videoTrans = on
        }

        /**
         * Builds a new AppEventsLogger on each call rather than caching one.
         */
        fun appEventsLogger(): AppEventsLogger? = AppEventsLogger.newLogger(instance)
    }
}
