/*
 * Runs the host video certification. start asks the presenter for the current status and for the
 * code to read on camera. The take button shows a tips dialog whose callback launches the camera
 * app. The recorded video's path and a saved PNG cover go to VideoPreviewActivity. When an
 * UploadCompleteEvent arrives on the event bus, the uploaded video and cover are submitted with
 * the stored code. Replies from both the status query and the submission set the same status text.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.VideoAuthBean
import com.ralmedex.chahotvest.event.UploadCompleteEvent
import com.ralmedex.chahotvest.mvp.contract.VideoAuthNewContract
import com.ralmedex.chahotvest.mvp.presenter.VideoAuthNewPresenter
import com.ralmedex.chahotvest.request.VideoAuthRequest
import com.ralmedex.chahotvest.ui.dialog.TakeVideoTipsDialogFragment
import com.ralmedex.chahotvest.util.FileUtils
import com.ralmedex.chahotvest.util.PictureUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Host video certification: shows the code to read on camera, takes the video with the camera, has
 * VideoPreviewActivity publish it, then submits the certification.
 */
class VideoAuthNewActivity : BaseMvpActivity<VideoAuthNewContract.View, VideoAuthNewContract.Presenter>(), VideoAuthNewContract.View {
    /**
     * Code from getVerifyCodeSucc, sent with the submission; it stays empty if the upload
     * completes before the code arrives.
     */
    private var verifyCode = ""

    override fun createPresenter(): VideoAuthNewContract.Presenter = VideoAuthNewPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_video_auth

    override fun useEventBus(): Boolean = true

    override fun initView() {
        super.initView()
        mTitleProxy.resetWithTitleRes(this, R.string.video_auth)
        mTitleProxy.setContentBelowTitle(this, true)
    }

    override fun start() {
        mPresenter?.getVideoAuthInfo()
        mPresenter?.getVerifyCode()
        findViewById<TextView>(R.id.video_auth_take).setOnClickListener {
            val tips = TakeVideoTipsDialogFragment()
            tips.mTakeVideo = object : TakeVideoTipsDialogFragment.TakeVideoInterface {
                override fun takeVideo() {
                    startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), TAKE_VIDEO)
                }
            }
            tips.showStateLoss(supportFragmentManager, javaClass.simpleName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Only a successful capture for this request that returned a uri goes on; a cancelled
        // capture returns here.
        if (requestCode != TAKE_VIDEO || resultCode != RESULT_OK || uri == null) return
        // A content uri is resolved to a file path through FileUtils; any other scheme, such as
        // file, uses the uri's own path.
        val videoPath = if (uri.scheme == "content") FileUtils.getPath(this, uri) else uri.path
        // With no thumbnail there is no cover to preview, so the capture is dropped.
        val bitmap = PictureUtils.getVideoThumbnail(this, uri.toString()) ?: return
        val coverPath = FileUtils.getVideoCoverOutputPath()
        FileUtils.saveAsPngImage(bitmap, coverPath)
        startActivity(VideoPreviewActivity::class.java, Bundle().apply {
            putString(VideoPreviewActivity.VIDEO_RECORD_VIDEPATH, videoPath)
            putString(VideoPreviewActivity.VIDEO_RECORD_COVERPATH, coverPath)
        })
    }

    /**
     * Runs on the main thread after the preview screen's upload; the cover submitted is the server
     * path from the event, not the local PNG.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UploadCompleteEvent) {
        mPresenter?.videoAuth(VideoAuthRequest(event.videoPath, event.serverCoverPath, verifyCode))
    }

    override fun getVerifyCodeSucc(result: String) {
        verifyCode = result
        findViewById<TextView>(R.id.video_auth_code).text = result
    }

    override fun getVideoAuthInfoSucc(result: VideoAuthBean) {
        // Status 1 shows the under-review text; any other value shows video_auth_none.
        findViewById<TextView>(R.id.video_auth_status).setText(if (result.status == 1) R.string.video_auth_review else R.string.video_auth_none)
    }

    override fun videoAuthSucc(result: VideoAuthBean?) {
        // A null reply leaves the status text unchanged.
        result?.let { getVideoAuthInfoSucc(it) }
    }

    companion object {
        /**
         * Request code that ties onActivityResult to the camera launch.
         */
        const val TAKE_VIDEO = 0x10
    }
}
