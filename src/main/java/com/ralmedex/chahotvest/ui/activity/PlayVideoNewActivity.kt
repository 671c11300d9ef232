/*
 * Plays one video from a path passed in the launching intent's extras. initView sets the resolved
 * URL and a StandardVideoController, then starts playback at once. The lifecycle callbacks then
 * pause, resume and release that same player. Back presses go to the player first.
 */
package com.ralmedex.chahotvest.ui.activity

import xyz.doikki.videocontroller.StandardVideoController
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.dialog.jointSourcePath
import kotlinx.android.synthetic.main.activity_play_video_new.*

class PlayVideoNewActivity : BaseActivity() {


    companion object {
        const val VIDEO_PATH = "video_path"
        const val VIDEO_COVER_PATH = "video_cover_path"
    }

    override fun initView() {
        val bundle = intent.extras
        // A missing bundle or extra gives an empty string.
        val videoPath = bundle?.getString(VIDEO_PATH) ?: ""
        val coverPath = bundle?.getString(VIDEO_COVER_PATH) ?: ""
        // The URL has to be set before start() below.
        player.setUrl(jointSourcePath(videoPath))
        val controller = StandardVideoController(this)
        controller.addDefaultControlComponent("", false)
        player.setVideoController(controller)
        player.start()
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onResume() {
        super.onResume()
        player.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onBackPressed() {
        // The activity closes only when the player reports it did not consume the back press.
        if (!player.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_play_video_new
    }

    override fun start() {
    }

}
