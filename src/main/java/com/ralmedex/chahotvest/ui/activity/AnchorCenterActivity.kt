/*
 * Shows the signed-in user's own videos in a paged three-column grid, with an add tile kept as the
 * last cell, and drives deleting and uploading through the presenter. Lists flow from getDataList
 * through the presenter back into getVideoListSucc, with the shared page counter choosing whether
 * the adapter's data is replaced or extended. An upload runs in a fixed order: gallery pick,
 * onActivityResult, optional compression on a worker thread, uploadCover saving and sending a
 * thumbnail, uploadAuthVideoCoverSucc sending the video, then uploadPersonalVideoSucc reloading
 * page 1. Deletion keeps the pending id and grid position in fields until deletePersonalVideoSucc
 * applies them, and a chained highlight guide runs while UserConstants.loggedIn is false.
 */
package com.ralmedex.chahotvest.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.PersonalVideoBean
import com.ralmedex.chahotvest.bean.UploadPersonalVideoBean
import com.ralmedex.chahotvest.mvp.contract.PersonalVideoListContract
import com.ralmedex.chahotvest.mvp.presenter.PersonalVideoListPresenter
import com.ralmedex.chahotvest.request.DeletePersonalVideoRequest
import com.ralmedex.chahotvest.request.PersonalVideoListRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadPersonalVideoRequest
import com.ralmedex.chahotvest.ui.adapter.PersonalVideoListAdapter
import com.ralmedex.chahotvest.ui.fragment.dialog_fragment.VideoDeleteTipsDialogFragment
import com.ralmedex.chahotvest.uikit.modules.chat.ChatInfo
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.FileUtils
import com.ralmedex.chahotvest.util.GlideImageEngine
import com.ralmedex.chahotvest.util.PictureUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.priroria.baselibs.rx.loge
import com.priroria.baselibs.rx.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.language.LanguageConfig
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.tencent.imsdk.TIMConversationType
import com.video.compressor.VideoCompressor
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_anchor_center.*

class AnchorCenterActivity : BaseMvpActivity<PersonalVideoListContract.View, PersonalVideoListContract.Presenter>(),
    View.OnClickListener, PersonalVideoListContract.View {


    val NOTIFICATION_REQUEST = 1
    val DRAWOVERLAY_REQUEST = 2

    // Column count for the grid's GridLayoutManager.
    val videoListCount = 3

    var progressDialog: ProgressDialog? = null
    var personalVideoAdapter: PersonalVideoListAdapter? = null
    // Starting backing list handed to the adapter; it is cleared when the first page comes back
    // empty.
    var videoList = arrayListOf<PersonalVideoBean>()
    // One-based page number sent with each list request: set back to 1 on refresh and after an
    // upload, and incremented before a load-more request.
    var page = 1
    // Single shared bean flagged add=true and appended to the first page, so the grid ends with
    // the add tile; later pages are inserted in front of it so it stays last.
    var addItem = PersonalVideoBean()
    // Grid position of the item whose delete was confirmed, read by deletePersonalVideoSucc once
    // the server replies.
    var deleteItemPos: Int? = null
    var  deleteTipsDialog:VideoDeleteTipsDialogFragment?=null
    private var mNormalPopup: QMUIPopup? = null
    // Ids sent in the delete request; it is cleared before each add and after success, so it
    // carries one id per request.
    var  deleteList=arrayListOf<Long>()

    override fun createPresenter(): PersonalVideoListContract.Presenter {
        return PersonalVideoListPresenter()
    }


    override fun attachLayoutRes(): Int = R.layout.activity_anchor_center

    // The first page is requested here with page still 1, and its result is applied in
    // getVideoListSucc.
    override fun initView() {
        mTitleProxy.resetWithTitleRes(
            this,
            R.string.anchor_enter
        )
        mTitleProxy.setContentBelowTitle(this, true)
        getDataList()
        personalVideoAdapter = PersonalVideoListAdapter(videoList)
        anchorCenterVideos.hasFixedSize()
        anchorCenterVideos.layoutManager = GridLayoutManager(this, videoListCount, GridLayoutManager.VERTICAL, false)
        anchorCenterVideos.adapter = personalVideoAdapter
    }

    override fun start() {
        // A long press on a cover marks that position in the adapter so its delete control shows,
        // then redraws the whole grid; false is returned as the listener's result.
        personalVideoAdapter?.setOnItemChildLongClickListener { adapter, view, pos ->
            when (view.id) {
                R.id.personal_video_cover -> {
                    personalVideoAdapter?.setDeleteVisible(pos)
                    personalVideoAdapter?.notifyDataSetChanged()
                }
            }
            false
        }
        // Pull-to-refresh restarts from page 1, so getVideoListSucc replaces the data instead of
        // appending.
        refreshLayout_video_list.setOnRefreshListener {
            page = 1
            getDataList()
        }
        refreshLayout_video_list.setOnLoadMoreListener {
            // The page is advanced before the request, so the reply is appended before the add
            // tile.
            page++
            getDataList()
        }
        ViewUtils.setOnClickListeners(this, anchorCenterService, imgAnchorCenterUpload, anchorCenterNotification, meiyan_set)
        personalVideoAdapter?.setOnItemChildClickListener(videoItemChildClickListener(this))
        // The guide starts at the notification button and chains itself through the other buttons;
        // the last step sets loggedIn, so later launches skip it.
        if (!UserConstants.loggedIn) {
            setGuide(all_anchor_center, anchorCenterNotification, R.layout.view_guide)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.anchorCenterService -> {
                // Opens a one-to-one (C2C) chat, passing the ChatInfo as the serializable
                // "chatInfo" extra.
                val chatInfo = ChatInfo()
                chatInfo.type = TIMConversationType.C2C
                chatInfo.id = "001"
                chatInfo.chatName = "Official"
                val intent = Intent(this, ChatActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("chatInfo", chatInfo)
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            R.id.imgAnchorCenterUpload -> {
                // The gallery is opened only once storage permission is granted.
                checkPermissom(Permission.Group.STORAGE) {
                    showSelectVideo()
                }
            }
            R.id.anchorCenterNotification -> {
                startActivity(NotificationActivity::class.java)
            }
            R.id.meiyan_set -> {
                // The beauty settings screen needs both storage and camera permissions; the empty
                // lambda is the denial callback and does nothing.
                checkPermissom(
                    Permission.Group.STORAGE + Permission.Group.CAMERA, {
                        startActivity(MeiYanSetActivity2::class.java)
                    }, {}
                )
            }
        }
    }

    fun getDataList() {
        val request = PersonalVideoListRequest(page)
        mPresenter?.getVideoList(request)
    }

    // Shows one highlight page over btn with the given layout, and when it is removed calls itself
    // for the next button: notification, then meiyan_set, then the upload button. The upload
    // button gets a rounded rectangle with radius 90 and the others a circle with radius 0;
    // alwaysShow(true) is set on the guide.
    fun setGuide(parentView: View, btn: View, id: Int) {
        val shape: HighLight.Shape
        val radius: Int
        if (btn == imgAnchorCenterUpload) {
            shape = HighLight.Shape.ROUND_RECTANGLE
            radius = 90
        } else {
            shape = HighLight.Shape.CIRCLE
            radius = 0
        }


        HighlightOptions.Builder()
            .setOnHighlightDrewListener { _, _ -> }
            .build()
        NewbieGuide.with(this)
            .setLabel("1")
            .anchor(
                parentView
            )
            .alwaysShow(true)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                // 引导层消失
                public override fun onRemoved(controller: Controller?) {
                    // Each removal picks the next step from the button just shown; the upload
                    // button ends the chain.
                    if (btn == anchorCenterNotification) {
                        setGuide(parentView, meiyan_set, R.layout.view_guide_t)
                    } else if (btn == meiyan_set) {
                        setGuide(parentView, imgAnchorCenterUpload, R.layout.view_guide_th)
                    } else if (btn == imgAnchorCenterUpload) {
                        // After the last step, UserConstants.loggedIn is set to true.
                        // PerfectLocationActivity then opens only when languageGuide is
                        // false.
                        UserConstants.loggedIn = true
                        if (!UserConstants.languageGuide) {
                            startActivity(PerfectLocationActivity::class.java)
                        }
                    }
                }

                // 引导层显示
                public override fun onShowed(controller: Controller?) {
                }
            })
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(
                        btn, shape, radius, 0, null
                    )
                    .setLayoutRes(
                        id
                    ) // 引导layout
            )
            .show()
    }

    // On a non-empty result the list replaces the empty state. On page 1 the add tile is appended
    // to the result and the adapter data is replaced; on later pages the new items go at size-1,
    // e.g. with three videos plus the add tile the size is 4, so they are inserted at 3 and the
    // tile stays last. An empty page 1 shows the empty state, an empty later page leaves the grid
    // as is, and both refresh and load-more are finished either way.
    override fun getVideoListSucc(result: ArrayList<PersonalVideoBean>?) {
        if (CollectionUtils.isNotEmpty(result)) {
            refreshLayout_video_list.visibility = View.VISIBLE
            ivDefault.visibility = View.GONE
            tvAnchorCenterTips.visibility = View.GONE
            imgAnchorCenterUpload.visibility = View.GONE
            if (result!!.size > 0) {
                if (page == 1) {
                    addItem.add = true
                    // The returned list itself gets the add tile and becomes the adapter's data.
                    result.add(addItem)
                    personalVideoAdapter?.setNewData(result)
                } else {
                    val pos = personalVideoAdapter?.getData()?.size ?: 1
                    personalVideoAdapter?.addData(pos - 1, result)
                }
            }
        } else {
            if (page == 1) {
                videoList.clear()
                refreshLayout_video_list.visibility = View.GONE
                ivDefault.visibility = View.VISIBLE
                tvAnchorCenterTips.visibility = View.VISIBLE
                imgAnchorCenterUpload.visibility = View.VISIBLE
            }
        }
        refreshLayout_video_list.finishRefresh()
        refreshLayout_video_list.finishLoadMore()
    }

    // Opens the gallery for one video with 16:9 cropping and a 20-second limit in the picker;
    // onActivityResult then enforces its own 15-second limit.
    fun showSelectVideo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .isCamera(false)
            .setLanguage(LanguageConfig.ENGLISH)
            .selectionMode(PictureConfig.SINGLE)
            .imageSpanCount(3)
            .compress(true)
            .previewImage(true)
            .enableCrop(true)
            .withAspectRatio(16, 9)
            .videoMaxSecond(20)
            .loadImageEngine(GlideImageEngine.getInstance())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    // Reloading page 1 rebuilds the grid, add tile included, so the new video appears.
    override fun uploadPersonalVideoSucc(result: UploadPersonalVideoBean, uploadType: Int) {
        progressDialog?.dismiss()
        page = 1
        getDataList()
    }

    // Removes the row at the stored position; when only the add tile is left (size 1) the empty
    // state is shown again.
    override fun deletePersonalVideoSucc(result: Boolean?) {
        deleteList.clear()
        deleteItemPos?.apply {
            personalVideoAdapter?.getData()?.removeAt(this)
            personalVideoAdapter?.notifyItemRemoved(this)
            if (personalVideoAdapter?.getData()?.size == 1) {
                refreshLayout_video_list.visibility = View.GONE
                ivDefault.visibility = View.VISIBLE
                tvAnchorCenterTips.visibility = View.VISIBLE
                imgAnchorCenterUpload.visibility = View.VISIBLE
            }
        }
    }

    override fun uploadAuthVideoCoverSucc(result: String?, videoPath: String) {
        var realPath: String? = videoPath
        if (!TextUtils.isEmpty(videoPath) && videoPath.startsWith("content://")) {
            val uri = Uri.parse(videoPath)
            realPath = FileUtils.getPath(this, uri)
        }
        val request = UploadPersonalVideoRequest("file", realPath ?: "", result, 0)
        mPresenter?.uploadPersonalVideo(request)
    }

    override fun uploadVideoCoverFailed() {
        progressDialog?.dismiss()
    }

    override fun uploadVideoFailed() {
        progressDialog?.dismiss()
    }

    // Only the first selected item is used.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val localMedia = selectList[0]
                val duration = localMedia.duration
                // Duration is in milliseconds, so the limit is 15 * 1000 = 15000 ms.
                if (duration > 15 * 1000) {
                    showToast(
                        this,
                        getString(R.string.select_within_15)
                    )
                    return
                }
                loge(this, "videoSize:" + localMedia.size)
                // Files over 1024 * 1024 * 8 = 8,388,608 bytes are compressed first; smaller ones
                // go straight to uploadCover.
                if (localMedia.size > 1024 * 1024 * 8) {
                    compreseVideo(localMedia.path)
                } else {
                    uploadCover(localMedia.path)
                }
            }
        }
    }

    // Runs on a worker thread: reads width, height and bitrate and halves each, e.g. 1920x1080 at
    // 8,000,000 becomes 960x540 at 4,000,000, then returns to the UI thread for uploadCover, which
    // creates a dialog. Any exception, such as a metadata value that does not parse as an integer,
    // is only printed and no upload starts.
    fun compreseVideo(videoPath: String?) {
        Thread(Runnable {
            try {
                Thread.sleep(1000)
                val out = FileUtils.getCustomVideoOutputPath()

                val retriever =
                    MediaMetadataRetriever()
                retriever.setDataSource(videoPath)
                val width =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
                val height =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
                val bitrate =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE).toInt()
                retriever.release()

                VideoCompressor.with(this).input(videoPath).output(out).width(width / 2).height(height / 2).bitrate(bitrate / 2).compress()
                runOnUiThread { uploadCover(out) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()

    }

    // Nothing happens, and no dialog appears, for an empty path or when no thumbnail can be made.
    // Otherwise a non-cancelable dialog is shown until the cover fails, the video fails or the
    // video succeeds. The thumbnail is saved as a PNG and uploaded, with videoPath carried along
    // so uploadAuthVideoCoverSucc can send the video.
    fun uploadCover(videoPath: String?) {
        if (!TextUtils.isEmpty(videoPath)) {
            val bitmap = PictureUtils.getVideoThumbnail(this, videoPath)
            if (bitmap != null) {
                progressDialog = ProgressDialog(this)
                progressDialog?.setTitle(null)
                progressDialog?.setCancelable(false)
                progressDialog?.show()
                val coverPath = FileUtils.getVideoCoverOutputPath()
                FileUtils.saveAsPngImage(bitmap, coverPath)
                val request = UploadAuthVideoCoverRequest("file", coverPath)
                mPresenter?.uploadAuthVideoCover(request, videoPath!!)
            }
        }
    }

}

/**
 * Child clicks on the video grid: a cover plays its video, delete asks first and then deletes it,
 * the add tile picks a video to upload.
 */
fun videoItemChildClickListener(activity: AnchorCenterActivity) = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
    val item = adapter.data[position] as PersonalVideoBean
    // The position indexes the adapter's data, which includes the add tile at the end.
    when (view.id) {
        // Plays the tapped item, passing its source and cover as extras.
        R.id.personal_video_cover -> activity.startActivity(PlayVideoNewActivity::class.java, Bundle().apply {
            putString("video_path", item.source)
            putString("video_cover_path", item.videoCover)
        })
        R.id.delete -> activity.run {
            // One dialog is reused across taps, but its listener is replaced each time so it
            // captures the item and position tapped now.
            if (deleteTipsDialog == null) deleteTipsDialog = VideoDeleteTipsDialogFragment()
            deleteTipsDialog?.setClickListener(object : VideoDeleteTipsDialogFragment.ClickListener {
                override fun deleteVideo() {
                    deleteList.clear()
                    deleteList.add(item.id)
                    deleteItemPos = position
                    mPresenter?.deletePersonalVideo(DeletePersonalVideoRequest(deleteList))
                }
            })
            deleteTipsDialog?.show(supportFragmentManager, "VideoDeleteTipsDialogFragment")
        }
        // The add tile starts the same permission-checked gallery pick as the upload button.
        R.id.layout_add -> activity.checkPermissom(Permission.Group.STORAGE) { activity.showSelectVideo() }
    }
}
