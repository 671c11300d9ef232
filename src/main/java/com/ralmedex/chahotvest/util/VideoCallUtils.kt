package com.ralmedex.chahotvest.util

import com.ralmedex.chahotvest.event.VideoChatFinishEvent
import org.greenrobot.eventbus.EventBus

object VideoCallUtils {
    /**
     * Tells the open call screen that the server has settled the call.
     */
    fun onCallFinished() {
        EventBus.getDefault().post(VideoChatFinishEvent())
    }
}
