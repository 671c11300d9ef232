/*
 * Gives MVP fragments access to the app-wide RTC engine and camera video manager held by App. The
 * fragment registers itself as an RTC event handler in onStart and unregisters in onStop, so
 * callbacks arrive only while it is started. The six callbacks are empty defaults for subclasses
 * to override. Every accessor goes through application(), so when the fragment has no activity
 * each one returns null or does nothing.
 */
package com.ralmedex.chahotvest.base

import com.ralmedex.chahotvest.app.App
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.rtc.RtcEngine
import io.agora.rtcwithfu.RtcEngineEventHandler

abstract class BaseEngineFragment<V: IView, P: IPresenter<V>>: BaseMvpFragment<V, P>(), RtcEngineEventHandler {

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {

    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {

    }

    override fun onUserOffline(uid: Int, reason: Int) {

    }

    override fun onUserJoined(uid: Int, elapsed: Int) {

    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {

    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {

    }

    override fun onStart() {
        super.onStart()
        addRtcHandler(this)
    }

    override fun onStop() {
        super.onStop()
        removeRtcHandler(this)
    }

    protected open fun application(): App? {
        // Returns null when there is no activity or no application. Otherwise the application is
        // cast to App, which assumes it is that type.
        return if (activity?.getApplication() == null) null else activity?.getApplication() as App
    }

    protected open fun rtcEngine(): RtcEngine? {
        return application()?.rtcEngine()
    }

    protected fun videoManager(): CameraVideoManager? {
        return application()?.videoManager()
    }

    fun addRtcHandler(handler: RtcEngineEventHandler) {
        application()?.addRtcHandler(handler)
    }

    fun removeRtcHandler(handler: RtcEngineEventHandler) {
        application()?.removeRtcHandler(handler)
    }

}
