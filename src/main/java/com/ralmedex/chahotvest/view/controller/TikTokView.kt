/*
 * Cover layer for the video controller: a full-size SimpleDraweeView whose visibility follows the
 * player's play state. Of the IControlComponent callbacks, only onPlayStateChanged acts. getView
 * returns this view so the controller can add it.
 */
package com.ralmedex.chahotvest.view.controller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * The cover of a feed video (iv_thumb); it stays over the video until playback starts.
 */
class TikTokView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), IControlComponent {
    /**
     * With the id set, findViewById(R.id.iv_thumb) on the surrounding layout reaches this image.
     */
    private val thumb = SimpleDraweeView(context).apply { id = R.id.iv_thumb }

    init {
        addView(thumb, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // Any state other than playing brings the cover back, so it is shown again on pause,
        // buffering or error.
        thumb.visibility = if (playState == BaseVideoView.STATE_PLAYING) GONE else VISIBLE
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
