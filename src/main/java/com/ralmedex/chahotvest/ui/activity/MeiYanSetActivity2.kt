/*
 * Shows a local camera preview and connects a FaceUnity beauty panel to the renderer that
 * processes the captured frames, while the accelerometer keeps the renderer's device orientation
 * up to date. start() runs initRoom, which configures the camera manager and takes the renderer
 * from its preprocessor before it binds the beauty panel, because the panel binding needs that
 * renderer. onStart registers the sensor, starts capture and queues onSurfaceCreated on the
 * renderer. finish() queues the matching onSurfaceDestroyed, then stops capture and leaves the
 * channel.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.text.TextUtils
import android.view.TextureView
import android.widget.ImageView
import com.faceunity.nama.FURenderer
import com.faceunity.nama.ui.BeautyControlView
import com.ralmedex.chahotvest.base.BaseEngineActivity
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.mvp.contract.MeiYanSetContract
import com.ralmedex.chahotvest.mvp.presenter.MeiYanSetPresenter
import com.priroria.baselibs.rx.loge
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.capture.video.camera.VideoCapture
import io.agora.framework.PreprocessorFaceUnity
import io.agora.framework.RtcVideoConsumer
import io.agora.rtcwithfu.RtcEngineEventHandler
import java.util.concurrent.CountDownLatch

class MeiYanSetActivity2 : BaseEngineActivity<MeiYanSetContract.View, MeiYanSetContract.Presenter>(),
        MeiYanSetContract.View, SensorEventListener, RtcEngineEventHandler {

    override fun createPresenter(): MeiYanSetContract.Presenter {
        return MeiYanSetPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_meiyan_set
    }

    override fun start() {
        initRoom()
    }


    private fun initRoom() {
        initVideoModule()
        // An RtcVideoConsumer is installed as the engine's video source. The !! throws if
        // rtcEngine() returns null, so initialization stops here in that case.
        rtcEngine()!!.setVideoSource(RtcVideoConsumer())

        // set beauty FaceUnity ui
        setBeautyPanel()
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.previewVideoClose).setOnClickListener({
            finish()
        })
    }

    private var mFURenderer: FURenderer? = null
    // Sets up the capture callbacks, the FaceUnity renderer and the local preview.
    private fun initVideoModule() {
        mVideoManager = videoManager()
        mVideoManager?.setCameraStateListener(object : VideoCapture.VideoCaptureStateListener {
            override fun onFirstCapturedFrame(width: Int, height: Int) {
                loge("onFirstCapturedFrame: ${width}x$height")
            }

            override fun onCameraCaptureError(error: Int, msg: String) {
                loge("onCameraCaptureError: error:$error $msg")
                if (mVideoManager != null) {
                    mVideoManager?.stopCapture()
                }
            }
        })

        // When the manager has no preprocessor, mFURenderer stays null. Every later renderer step
        // is then skipped through the null-safe calls: the beauty panel, the orientation updates
        // and both surface events. A preprocessor of any type other than PreprocessorFaceUnity
        // makes this cast throw.
        if (mVideoManager?.preprocessor != null) {
            mFURenderer = (mVideoManager?.preprocessor as PreprocessorFaceUnity).fuRenderer
        }

        mFURenderer?.setOnTrackStatusChangedListener(object :
                FURenderer.OnTrackStatusChangedListener {
            override fun onTrackStatusChanged(type: Int, status: Int) {
            }

        })


        // Capture is requested at 1280x720 and 24 frames per second. These settings are applied
        // before the preview view is attached below.
        mVideoManager?.setPictureSize(CAPTURE_WIDTH, CAPTURE_HEIGHT)
        mVideoManager?.setFrameRate(CAPTURE_FRAME_RATE)
        mVideoManager?.setFacing(0)
        mVideoManager?.setLocalPreviewMirror(0)

        mVideoManager?.setLocalPreview(findViewById<TextureView>(R.id.previewVideoFrame))
    }

    private fun joinChannel() {
        rtcEngine()?.setClientRole(1)
        // disable local audio
        rtcEngine()?.enableLocalAudio(false)

        val token = null

        // The same uuid value also supplies uid, so the channel name and uid stay in step.
        val channelId = "user_" + UserConstants.uuid

        // join channel in agora SDK
        rtcEngine()?.joinChannel(token, channelId, null, uid)
    }

    val uid: Int
        get() {
            // TextUtils.isEmpty also treats null as empty. For example, uuid "42" gives 42, while
            // an empty or null uuid gives 100. A non-numeric uuid makes toInt() throw
            // NumberFormatException.
            return if (!TextUtils.isEmpty(UserConstants.uuid)) {
                UserConstants.uuid.toInt()
            } else 100
        }

    private fun setBeautyPanel() {
        if (mFURenderer != null) {
            val beautyControlView = findViewById<BeautyControlView>(R.id.faceunityControl)
            // Hands the renderer's own control listener to the panel, so changes made in the panel
            // are applied by the renderer that draws the preview.
            beautyControlView.setOnFaceUnityControlListener(mFURenderer!!.getOnFaceUnityControlListener(), true)
        }
    }


    override fun onStart() {
        super.onStart()
        // mSensorManager is only set in initRoom. If it is still null here, neither registration
        // nor the lookup happens. If the device has no accelerometer, accel is null.
        val accel = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mSensorManager?.registerListener(this, accel, SensorManager.SENSOR_DELAY_NORMAL)
        // start capture
        mVideoManager?.startCapture()

        // The call runs on the renderer's queue rather than the UI thread. It is paired with the
        // onSurfaceDestroyed that finish() queues.
        mFURenderer?.queueEvent(Runnable {
            mFURenderer?.onSurfaceCreated() })
    }

    private var mFinished = false

    private var mSensorManager: SensorManager? = null

    private var mVideoManager: CameraVideoManager? = null

    private val CAPTURE_WIDTH = 1280

    private val CAPTURE_HEIGHT = 720

    private val CAPTURE_FRAME_RATE = 24


    /**
     * mFinished makes this teardown run once even if finish() is called again; the latch keeps
     * finish() from returning until the runnable handed to the renderer has run. Without a
     * renderer nothing is queued, so the latch starts at zero.
     */
    override fun finish() {
        if (!mFinished) {
            mFinished = true
            val countDownLatch = CountDownLatch(if (mFURenderer != null) 1 else 0)
            mFURenderer?.queueEvent(Runnable {
                mFURenderer?.onSurfaceDestroyed()
                countDownLatch.countDown()
            })
            try {
                countDownLatch.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }


            mVideoManager?.stopCapture()
            // Capture stops before the activity leaves the channel. Both steps run only on the
            // first finish() call.
            rtcEngine()?.leaveChannel()
        }
        super.finish()
    }

    override fun onStop() {
        super.onStop()
        // Once finish() has run, capture has already been stopped, so it is not stopped again
        // here. The sensor listener is always unregistered, which mirrors the registration in
        // onStart.
        if (!mFinished) {
            mVideoManager?.stopCapture()
        }
        mSensorManager?.unregisterListener(this)
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {

    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
    }


    override fun onUserOffline(uid: Int, reason: Int) {
        // The reset is posted to the UI thread, so mRemoteUid is only written there.
        runOnUiThread { onRemoteUserLeft() }
    }

    private fun onRemoteUserLeft() {
        mRemoteUid = -1
    }

    private var mRemoteUid = -1


    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {}

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {}

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        val sensor = event.sensor
        if (sensor.type == Sensor.TYPE_ACCELEROMETER) {


            val values = event.values

            val x = values[0]
            val y = event.values[1]
            val z = event.values[2]

            // Nothing changes until x or y exceeds 3 in magnitude, so a phone lying flat keeps its
            // last orientation. The axis with the larger magnitude decides. For example, x=9.5 and
            // y=0.5 gives 0, and x=1 and y=-9 gives 270.
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    mFURenderer?.setDeviceOrientation((if (x > 0) 0 else 180))
                } else {
                    mFURenderer?.setDeviceOrientation((if (y > 0) 90 else 270))
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

}
