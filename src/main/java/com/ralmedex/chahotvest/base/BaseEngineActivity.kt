/*
 * Gives an MVP activity the App's shared RTC engine and camera video manager, both made by App on
 * first use, and adds the activity to App's handler list in onStart.
 */
package com.ralmedex.chahotvest.base

import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import com.ralmedex.chahotvest.app.App
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.rtc.RtcEngine
import io.agora.rtcwithfu.RtcEngineEventHandler

/**
 * An activity on the App's RTC engine: it gets the engine callbacks between onStart and onStop.
 */
abstract class BaseEngineActivity<V : IView, P : IPresenter<in V>> : BaseMvpActivity<V, P>(), RtcEngineEventHandler {

    override fun onStart() {
        super.onStart()
        application().addRtcHandler(this)
    }

    override fun onStop() {
        super.onStop()
        application().removeRtcHandler(this)
    }

    /**
     * The cast throws if the application object is not an App.
     */
    protected open fun application(): App = application as App

    protected open fun rtcEngine(): RtcEngine? = application().rtcEngine()

    protected fun videoManager(): CameraVideoManager? = application().videoManager()
}
