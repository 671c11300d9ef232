/*
 * Plays a user's profile videos one per page in a vertically paging RecyclerView, sharing a single
 * VideoView that moves into whichever page is shown. start asks the presenter for the list, and
 * getVideoListSucc fills the adapter and scrolls to the start position. The layout manager's page
 * callbacks then drive playback: onInitComplete and onPageSelected attach and start the player,
 * and onPageRelease releases it. The playing field records which page owns the player, so
 * selecting the same page again, or releasing any other page, changes nothing.
 */
package com.ralmedex.chahotvest.ui.activity

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.ProfileVideoBean
import com.ralmedex.chahotvest.dialog.jointSourcePath
import com.ralmedex.chahotvest.mvp.contract.VerticalVideoPlayerContract
import com.ralmedex.chahotvest.mvp.presenter.VerticalVideoPlayerPresenter
import com.ralmedex.chahotvest.request.VideoListRequest
import com.ralmedex.chahotvest.ui.adapter.VerticalVideoPlayerAdapter
import com.ralmedex.chahotvest.view.controller.TikTokController
import com.ralmedex.chahotvest.view.controller.TikTokView
import com.ralmedex.chahotvest.view.controller.VideoViewUtil
import com.ralmedex.chahotvest.view.render.RenderViewFactoryProvider
import com.ralmedex.chahotvest.view.videoplayer.PageSwitchCallback
import com.ralmedex.chahotvest.view.videoplayer.ViewPagerLayoutManager
import xyz.doikki.videoplayer.player.VideoView

/**
 * A user's profile videos, one a page, swiped vertically (extra "id" = uuid, "position" = the video to start
 * with); the page shown plays.
 */
class VerticalVideoPlayerActivity :
    BaseMvpActivity<VerticalVideoPlayerContract.View, VerticalVideoPlayerContract.Presenter>(),
    VerticalVideoPlayerContract.View, PageSwitchCallback {

    private val adapter by lazy { VerticalVideoPlayerAdapter(this, ArrayList()) }
    private val manager by lazy { ViewPagerLayoutManager(this, RecyclerView.VERTICAL) }
    private var videoView: VideoView? = null
    private val controller by lazy { TikTokController(this) }
    /**
     * Adapter position that holds the player, or -1 when none does; onPageSelected sets it and
     * onPageRelease resets it.
     */
    private var playing = -1

    override fun createPresenter(): VerticalVideoPlayerContract.Presenter = VerticalVideoPlayerPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_vertical_video_player

    override fun initView() {
        // The player is built once here and reused for every page; looping makes a video restart
        // on its own until the page changes.
        videoView = VideoView(this)
        videoView?.setRenderViewFactory(RenderViewFactoryProvider.create())
        videoView?.setLooping(true)
        videoView?.setVideoController(controller)
        manager.setPageSwitchCallback(this)
        findViewById<RecyclerView>(R.id.rclv_video).layoutManager = manager
        findViewById<RecyclerView>(R.id.rclv_video).adapter = adapter
    }

    override fun start() {
        mPresenter?.getVideoList(VideoListRequest(intent.getStringExtra("id") ?: ""))
    }

    override fun getVideoListSucc(result: List<ProfileVideoBean>) {
        adapter.setNewData(result)
        // Scrolls to the video the caller chose; with no position extra this is the first video.
        manager.scrollToPosition(intent.getIntExtra("position", 0))
    }

    /**
     * Plays the starting page once the layout manager reports its first layout, using the same
     * position extra as the scroll so the two agree.
     */
    override fun onInitComplete() {
        onPageSelected(intent.getIntExtra("position", 0), true)
    }

    override fun onPageRelease(isNext: Boolean, position: Int) {
        // Only the page that owns the player releases it; release events for other pages leave
        // playback alone.
        if (position == playing) {
            videoView?.release()
            playing = -1
        }
    }

    /**
     * Moves the one player into the page shown and plays that page's video.
     */
    override fun onPageSelected(position: Int, isNext: Boolean) {
        val page = manager.findViewByPosition(position)
        // Reselecting the playing page keeps it going, and a page with no view yet is skipped, so
        // playing stays as it was.
        if (position == playing || page == null) return
        playing = position
        videoView?.release()
        // The view must leave its old page's container before addView puts it in the new one, as a
        // view can have only one parent.
        VideoViewUtil.detachFromParent(videoView)
        videoView?.setUrl(jointSourcePath(adapter.getItem(position)?.source))
        // Hands the page's own TikTokView to the controller as a control component for this
        // playback.
        controller.addControlComponent(page.findViewById<TikTokView>(R.id.tiktok_view), true)
        // Index 0 puts the video beneath the container's other children.
        page.findViewById<FrameLayout>(R.id.container).addView(videoView, 0)
        videoView?.start()
    }

    /**
     * Playback pauses and resumes with the activity; onDestroy releases the player.
     */
    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
    }
}
