package com.ralmedex.chahotvest.view.controller

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/**
 * A feed video controller with no controls of its own; the feed's TikTokView is added to it.
 */
class TikTokController(context: Context) : BaseVideoController(context) {
    override fun getLayoutId(): Int = 0
}
