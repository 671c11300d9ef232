/*
 * Shows a paged three-column grid of personal videos that ends in an add tile, and lets the user
 * delete a video or upload a new one. Each page is requested through getDataList, and the
 * presenter answers in getVideoListSucc, which replaces the data for page 1 and inserts later
 * pages before the add tile. Uploads run in a fixed order: type dialog, gallery picker,
 * onActivityResult, optional background compression, cover upload, then the video upload in
 * uploadAuthVideoCoverSucc, after which page 1 reloads. A delete stores the tapped position so
 * deletePersonalVideoSucc can remove that row, and editState switches the adapter between edit and
 * normal mode.
 */
package com.ralmedex.chahotvest.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralmedex.chahotvest.R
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
import com.ralmedex.chahotvest.ui.dialog.SelectVideoTypeDialogFragment
import com.ralmedex.chahotvest.ui.fragment.dialog_fragment.VideoDeleteTipsDialogFragment
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.FileUtils
import com.ralmedex.chahotvest.util.GlideImageEngine
import com.ralmedex.chahotvest.util.PictureUtils
import com.ralmedex.chahotvest.view.GridSpacingItemDecoration
import com.priroria.baselibs.rx.loge
import com.priroria.baselibs.rx.showToast
import com.priroria.baselibs.rom.DensityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.language.LanguageConfig
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.video.compressor.VideoCompressor
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_personal_video.*

/**
 * 个人视频界面
 */
class PersonalVideoListActivity : BaseMvpActivity<PersonalVideoListContract.View, PersonalVideoListContract.Presenter>(),
    PersonalVideoListContract.View {

    // Created fresh in uploadCover and dismissed by the upload success callback or by either
    // failure callback.
    var progressDialog:ProgressDialog? = null

    var personalVideoAdapter: PersonalVideoListAdapter? = null

   // Handed to the adapter when it is created, but only refilled for an empty first page;
   // non-empty pages give setNewData the server list instead.
   var videoList:ArrayList<PersonalVideoBean> = ArrayList()

    // Sent with every list request; reset to 1 on refresh and after an upload, and incremented on
    // load-more.
    var page = 1

    val spanCount = 3

    // Holds the single id sent in a delete request; cleared before each request and again on
    // success.
    var deleteList:ArrayList<Long> = ArrayList()

    // Adapter position of the row being deleted, set when the delete is confirmed and read once
    // the server confirms it.
    var deleteItemPos:Int? = null

    var deleteTipsDialog:VideoDeleteTipsDialogFragment? = null

    // Upload type codes; the one picked in the type dialog is stored in selectVideoType and sent
    // with the video upload.
    val HOME_VIDEO = 1

    val PUBLIC_VIDEO = 0

    val PRIVATE_VIDEO = 2

    var selectVideoType:Int = PUBLIC_VIDEO

    var selectVideoTypeDialog:SelectVideoTypeDialogFragment? = null

    val EDIT_ING = 1

    val EDIT_DONE = 2

    // Flipped by the title's right button; EDIT_DONE is normal browsing and EDIT_ING is delete
    // mode.
    var editState:Int = EDIT_DONE

    // Add tile kept as the last item of the adapter data; start sets its add flag, and later pages
    // are inserted in front of it.
    var addItem:PersonalVideoBean = PersonalVideoBean()

    override fun createPresenter(): PersonalVideoListContract.Presenter {
        return PersonalVideoListPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_personal_video
    }

    // Wires the title toggle, the grid, the paging listeners and the cell clicks, then requests
    // the first page.
    override fun start() {
        addItem.add = true
        mTitleProxy.resetWithTitleRes(this@PersonalVideoListActivity, R.string.videos)
        mTitleProxy.setContentBelowTitle(this, true)
        mTitleProxy.setRightTitleResource(R.string.delete)
        mTitleProxy.setRightClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Each press switches the mode and swaps the label between delete and done;
                // notifyDataSetChanged rebinds every cell so all of them show the new mode.
                if(editState == EDIT_DONE){
                    personalVideoAdapter?.setEditMode(true)
                    personalVideoAdapter?.notifyDataSetChanged()
                    editState = EDIT_ING
                    mTitleProxy.setRightTitleResource(R.string.done)
                }else{
                    personalVideoAdapter?.setEditMode(false)
                    personalVideoAdapter?.notifyDataSetChanged()
                    editState = EDIT_DONE
                    mTitleProxy.setRightTitleResource(R.string.delete)
                }
            }

        })

        personalVideoAdapter = PersonalVideoListAdapter(videoList)
        recyler_personal_video.layoutManager = GridLayoutManager(this, spanCount, LinearLayoutManager.VERTICAL, false)
        recyler_personal_video.hasFixedSize()
        recyler_personal_video.addItemDecoration(
            GridSpacingItemDecoration(
                this,
                DensityUtils.dp2px(this, 2f),
                spanCount,
                R.color.white,
                false,
                0
            )
        )
        recyler_personal_video.adapter = personalVideoAdapter

        getDataList()

        refreshLayout_video_list.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getDataList()
            }
        })

        refreshLayout_video_list.setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // For example, after page 1 has loaded, a load-more gesture requests page 2.
                page=page+1
                getDataList()
            }
        } )

        personalVideoAdapter?.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when(view.id){
                    R.id.personal_video_cover ->{
                        // In edit mode a tap on a cover does not open playback.
                        if(personalVideoAdapter?.isEditMode()!!)return
                        val video = adapter?.data?.get(position) as PersonalVideoBean
                        val bundle = Bundle()
                        bundle.putString("video_path", video.source)
                        bundle.putString("video_cover_path", video.videoCover)
                        startActivity(PlayVideoNewActivity::class.java, bundle)
                    }
                    R.id.delete ->{
                        val item = adapter?.data?.get(position) as PersonalVideoBean

                        if(null == deleteTipsDialog) {
                            deleteTipsDialog = VideoDeleteTipsDialogFragment()
                        }
                        // The listener is replaced on every delete tap, so the reused dialog acts
                        // on the item and position captured from the latest tap.
                        deleteTipsDialog?.setClickListener(object :VideoDeleteTipsDialogFragment.ClickListener{
                            override fun deleteVideo() {
                                deleteList.clear()
                                deleteList.add(item.id)
                                deleteItemPos = position
                                val request = DeletePersonalVideoRequest(deleteList)
                                mPresenter?.deletePersonalVideo(request)
                            }

                        })
                        deleteTipsDialog?.show(supportFragmentManager, "VideoDeleteTipsDialogFragment")
                    }

                    R.id.layout_add ->{
                        if(personalVideoAdapter?.isEditMode()!!){
                            showToast(this@PersonalVideoListActivity, getString(R.string.cannot_add_at_edit))
                            return
                        }
                        // The video type dialog opens only after storage permission is granted.
                        checkPermissom(Permission.Group.STORAGE, {
                            showSelectVideoTypeDialog()
                        })

                    }
                }
            }
        })

    }


    // The chosen type is stored before the picker opens and is read later, when
    // uploadAuthVideoCoverSucc builds the video request.
    fun showSelectVideoTypeDialog(){
        if(null == selectVideoTypeDialog)selectVideoTypeDialog = SelectVideoTypeDialogFragment()
        selectVideoTypeDialog?.setCancelable(true)
        selectVideoTypeDialog?.clickListener = (object :SelectVideoTypeDialogFragment.ClickListener{
            override fun publicVideoClick() {
                selectVideoType = PUBLIC_VIDEO
                showSelectVideo()
            }

            override fun privateVideoClick() {
                selectVideoType = PRIVATE_VIDEO
                showSelectVideo()
            }

            override fun homeVideoClick() {
                selectVideoType = HOME_VIDEO
                showSelectVideo()
            }

        })

        selectVideoTypeDialog?.show(supportFragmentManager, "SelectVideoTypeDialogFragment")
    }




    // Opens the gallery for a single video; the picked file comes back to onActivityResult under
    // PictureConfig.CHOOSE_REQUEST.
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
            .withAspectRatio(16,9)
            .videoMaxSecond(20)
            .loadImageEngine(GlideImageEngine.getInstance())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    // Uses the current value of page, so callers set page first; the result arrives in
    // getVideoListSucc.
    fun getDataList(){
        val request = PersonalVideoListRequest(page)
        mPresenter?.getVideoList(request)
    }
    override fun getVideoListSucc(list: ArrayList<PersonalVideoBean>?) {
        if(CollectionUtils.isNotEmpty(list)){
            if(list!!.size > 0){
                // On page 1 the add tile is appended and the whole list replaces the adapter data;
                // for example, 5 videos become 6 items with the tile at index 5.
                if(page == 1){

                    list.add(addItem)
                    personalVideoAdapter?.setNewData(list)
                }else{
                    //插入到末尾的添加按钮之前
                    var position = 0
                    // size-1 is the add tile's index, so new items go in front of it; for example,
                    // with 6 items the new page is inserted at 5 and the tile moves to the end.
                    personalVideoAdapter?.data?.let {
                        position = it.size-1
                    }
                    personalVideoAdapter?.addData(position,list)
                }
            }
        }else{
            // An empty or null first page leaves only the add tile; an empty later page leaves the
            // data unchanged.
            if(page == 1){
                videoList.clear()
                videoList.add(addItem)
                personalVideoAdapter?.setNewData(videoList)
            }
        }
        // Both finish calls run on every success, so whichever gesture started the request stops
        // its indicator.
        refreshLayout_video_list.finishRefresh()
        refreshLayout_video_list.finishLoadMore()
    }

    // Reloads from page 1 so the new upload appears in the grid.
    override fun uploadPersonalVideoSucc(result: UploadPersonalVideoBean, uploadType: Int) {
        progressDialog?.dismiss()
        page = 1
        getDataList()
    }

    override fun deletePersonalVideoSucc(result: Boolean?) {
        deleteList.clear()
        // Removes only the stored row and animates it out, without rebinding the whole grid.
        deleteItemPos?.let {
            personalVideoAdapter?.data?.removeAt(it)
            personalVideoAdapter?.notifyItemRemoved(it)
        }

    }

    /**封面上传成功后上传视频*/
    override fun uploadAuthVideoCoverSucc(coverPath: String?, videoPath:String) {
        var videoFilePath: String? = videoPath
        if(!TextUtils.isEmpty(videoPath)){
            if(videoPath.startsWith("content://")){
                val uri = Uri.parse(videoPath)
                videoFilePath = FileUtils.getPath(this, uri)
            }
        }
        //封装相关参数上传视频
        val request = UploadPersonalVideoRequest("file",videoFilePath ?: "",coverPath,selectVideoType)
        mPresenter?.uploadPersonalVideo(request)
    }

    // Failures only close the progress dialog and leave the list as it is.
    override fun uploadVideoCoverFailed() {
        progressDialog?.dismiss()
    }

    override fun uploadVideoFailed() {
        progressDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == RESULT_OK){
            when(requestCode){
                PictureConfig.CHOOSE_REQUEST ->{
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Duration is in milliseconds, so anything over 15,000 is rejected with a
                    // toast; for example, a 16,000 ms clip.
                    if(selectList[0].duration > 15*1000){
                        showToast(this@PersonalVideoListActivity, getString(R.string.select_within_15))
                    } else {
                        val videoPath = selectList[0].path
                        val videoSize = selectList[0].size
                        loge("videoSize:$videoSize")
                        //超过8M先压缩再上传
                        if (videoSize > 8 * 1024 * 1024) {
                            // Files over 8 * 1024 * 1024 = 8,388,608 bytes are compressed first;
                            // for example, 10,000,000 bytes goes here, while 5,000,000 bytes goes
                            // straight to uploadCover.
                            compreseVideo(videoPath)
                        } else {
                            uploadCover(videoPath)
                        }
                    }
                }

            }
        }
    }

    // Metadata reading and compression run on a new thread, and the output path comes back through
    // runOnUiThread because uploadCover builds a dialog. Any exception is only printed, so no
    // upload starts and no dialog appears.
    fun compreseVideo(videoPath: String?) {
        Thread(Runnable {
            try {
                Thread.sleep(1000)
                val desPath = FileUtils.getCustomVideoOutputPath()
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(videoPath)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
                val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE).toInt()
                retriever.release()
                //宽、高和码率都压缩为原来的一半
                VideoCompressor.with(this@PersonalVideoListActivity)
                    .input(videoPath)
                    .output(desPath)
                    .width(width / 2)
                    .height(height / 2)
                    .bitrate(bitrate / 2)
                    .compress()

                runOnUiThread { uploadCover(desPath) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    // If no thumbnail can be made, nothing is uploaded and no dialog is shown.
    fun uploadCover(videoPath: String?) {
        if(TextUtils.isEmpty(videoPath))return
        val videoBitmap: Bitmap? = PictureUtils.getVideoThumbnail(this, videoPath!!)
        if(videoBitmap != null){
            // The dialog cannot be cancelled, so it stays up until an upload callback dismisses
            // it.
            progressDialog= ProgressDialog(this)
            progressDialog?.setTitle(null)
           progressDialog?.setCancelable(false)
           progressDialog?.show()
            //将视频封面上传至服务器
            val coverPath: String = FileUtils.getVideoCoverOutputPath()
            // The thumbnail is saved as a PNG at coverPath and uploaded first; videoPath is passed
            // along so the success callback can upload the video next.
            FileUtils.saveAsPngImage(videoBitmap, coverPath)
            val request = UploadAuthVideoCoverRequest("file",coverPath)
            mPresenter?.uploadAuthVideoCover(request,videoPath!!)
        }
    }


}
