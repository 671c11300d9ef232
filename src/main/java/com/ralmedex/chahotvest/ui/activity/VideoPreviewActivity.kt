/*
 * Plays back a recorded video and, on publish, uploads its cover image and then the video through
 * the presenter. The video and cover paths arrive as intent extras keyed by the companion
 * constants, and playback loops once the player is prepared. Publishing is a chain: onClick
 * uploads the cover, uploadAuthVideoCoverSucc stores the server cover path and starts the video
 * upload, and uplaodAuthVideoSucc posts an UploadCompleteEvent and closes the screen. While the
 * chain runs the publish button is disabled and a non-cancelable progress dialog is shown. An
 * error or empty result re-enables the button.
 */
package com.ralmedex.chahotvest.ui.activity

import android.app.ProgressDialog
import android.text.TextUtils
import android.view.View
import android.widget.MediaController
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.event.UploadCompleteEvent
import com.ralmedex.chahotvest.mvp.contract.VideoPreviewContract
import com.ralmedex.chahotvest.mvp.presenter.VideoPreviewPresenter
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoRequest
import com.ralmedex.chahotvest.util.ViewUtils
import com.priroria.baselibs.rx.loge
import kotlinx.android.synthetic.main.activity_preview_video.*
import org.greenrobot.eventbus.EventBus

class VideoPreviewActivity : BaseMvpActivity<VideoPreviewContract.View, VideoPreviewContract.Presenter>(),View.OnClickListener,
        VideoPreviewContract.View {
    var videoPath = ""
    var coverPath = ""
    var serverCoverPath = ""
    var progressDialog:ProgressDialog? = null

    override fun createPresenter(): VideoPreviewContract.Presenter {
        return VideoPreviewPresenter()
    }

    override fun useFullScreen(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        val extras = intent.extras
        // A missing extras bundle or key leaves the path as an empty string rather than null.
        videoPath = extras?.getString(VIDEO_RECORD_VIDEPATH)?:""
        coverPath = extras?.getString(VIDEO_RECORD_COVERPATH)?:""
        loge("videoPath:"+videoPath)
        loge("coverPath:"+coverPath)
        val controller = MediaController(this)
        video_view.setMediaController(controller) //设置视频控制器
        video_view.setVideoPath(videoPath) //播放的视频地址
        video_view.requestFocus() //取得焦点
        video_view.start() //开始播放
    }

    override fun start() {
        // Looping is set on the prepared player so playback restarts after each end, and the start
        // button is hidden once the video is ready.
        video_view.setOnPreparedListener { player ->
            player.isLooping = true
            player.start()
            startPreview.visibility = View.GONE
        }
        ViewUtils.setOnClickListeners(this,startPreview,record_again,publish)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_preview_video
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.startPreview ->{ video_view.start()}
            R.id.record_again ->{ finish()}
            R.id.publish ->{
                progressDialog = ProgressDialog(this)
                progressDialog?.setTitle(null)
                progressDialog?.setCancelable(false)
                progressDialog?.setMessage(getString(R.string.uploading))
                progressDialog?.show()
                // Disabling the button stops a second tap from starting a parallel upload chain.
                publish.isEnabled = false
                // The cover goes first; the video upload only starts from uploadAuthVideoCoverSucc
                // once a server cover path comes back.
                val request = UploadAuthVideoCoverRequest("file",coverPath)
                mPresenter?.uploadAuthVideoCover(request)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if(video_view != null)video_view.pause()
    }

    override fun onResume() {
        super.onResume()
        if(video_view != null)video_view.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(video_view != null)video_view.suspend()
        progressDialog?.dismiss()
    }

    override fun uploadAuthVideoCoverSucc(result: String?) {
        if(!TextUtils.isEmpty(result)){
            // Kept so it can be sent in the completion event after the video upload finishes.
            serverCoverPath = result!!
            val request = UploadAuthVideoRequest("file",videoPath)
            mPresenter?.uploadAuthVideo(request)
        }else{
            publish.isEnabled = true
            progressDialog?.dismiss()
        }
    }

    override fun uplaodAuthVideoSucc(result: String?) {
        if(!TextUtils.isEmpty(result)){
            // Subscribers get the local cover path, the server video path returned here and the
            // server cover path from the first step.
            EventBus.getDefault().post(UploadCompleteEvent(coverPath = coverPath, videoPath = result!!, serverCoverPath = serverCoverPath))
            finish()
        }else{
            // An empty result ends the chain without posting the event.
            publish.isEnabled = true
        }
        progressDialog?.dismiss()
    }

    override fun uploadAuthVideoError() {
        publish.isEnabled = true
        progressDialog?.dismiss()
    }

    override fun uploadAuthVideoCoverError() {
        publish.isEnabled = true
        progressDialog?.dismiss()
    }


    companion object {

        /**
         * Extra keys that callers use to pass the video and cover file paths to this screen.
         */
        const val VIDEO_RECORD_VIDEPATH = "path"
        const val VIDEO_RECORD_COVERPATH = "coverpath"

    }
}
