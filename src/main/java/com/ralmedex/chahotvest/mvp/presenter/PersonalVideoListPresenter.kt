/*
 * Presenter that sends personal-video list, upload, delete and cover-upload requests through a
 * model and hands each result to the view. createModel supplies the model the base class exposes
 * as mModel; each method subscribes to a model call with the view and maps its outcome to view
 * callbacks.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.PersonalVideoListContract
import com.ralmedex.chahotvest.mvp.model.PersonalVideoListModel
import com.ralmedex.chahotvest.request.DeletePersonalVideoRequest
import com.ralmedex.chahotvest.request.PersonalVideoListRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadPersonalVideoRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class PersonalVideoListPresenter : BasePresenter<PersonalVideoListContract.Model, PersonalVideoListContract.View>(), PersonalVideoListContract.Presenter {
    override fun createModel(): PersonalVideoListContract.Model? {
        return PersonalVideoListModel()
    }

    override fun getVideoList(request: PersonalVideoListRequest) {
        // If mModel returns null, nothing is sent and the view is never notified.
        mModel?.getVideoList(request)?.subscribe(mView, onSuccess = {
            mView?.getVideoListSucc(it.data)
        })
    }

    override fun uploadPersonalVideo(request: UploadPersonalVideoRequest) {
        mModel?.uploadPersonalVideo(request)?.subscribe(mView, true,{
            // A null data field skips the success callback entirely.
            it.data?.let { uploadInfo ->
                mView?.uploadPersonalVideoSucc(uploadInfo, request.uploadType)
            }
        },{
            // Both trailing handlers call the same failure method, so the view cannot tell which
            // one fired.
            mView?.uploadVideoFailed()
        },{
            mView?.uploadVideoFailed()
        })
    }

    override fun deletePersonalVideo(request: DeletePersonalVideoRequest) {
        // Unlike the upload handlers, it.data is passed on without a null check.
        mModel?.deletePersonalVideo(request)?.subscribe(mView, onSuccess = {
            mView?.deletePersonalVideoSucc(it.data)
        })
    }

    /**
     * videoPath is not part of the request; it is handed to the success callback alongside the
     * upload result.
     */
    override fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest, videoPath: String) {
        mModel?.uploadAuthVideoCover(request)?.subscribe(mView, true, {
            it.data?.let { uploadInfo ->
                mView?.uploadAuthVideoCoverSucc(uploadInfo, videoPath)
            }
        }, {
            mView?.uploadVideoCoverFailed()
        }, {
            mView?.uploadVideoCoverFailed()
        })
    }
}
