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
        // If getModel() returns null, nothing is sent and the view is never notified.
        getModel()?.getVideoList(request)?.subscribe(getView(), onSuccess = {
            getView()?.getVideoListSucc(it.data)
        })
    }

    override fun uploadPersonalVideo(request: UploadPersonalVideoRequest) {
        getModel()?.uploadPersonalVideo(request)?.subscribe(getView(), true,{
            // A success whose data is null reaches neither the success nor the failure callback,
            // so the view hears nothing back.
            it.data?.let { uploadInfo ->
                getView()?.uploadPersonalVideoSucc(uploadInfo, request.uploadType)
            }
        },{
            // Both trailing callbacks call the same uploadVideoFailed, so the view cannot tell
            // which path failed.
            getView()?.uploadVideoFailed()
        },{
            getView()?.uploadVideoFailed()
        })
    }

    override fun deletePersonalVideo(request: DeletePersonalVideoRequest) {
        getModel()?.deletePersonalVideo(request)?.subscribe(getView(), onSuccess = {
            getView()?.deletePersonalVideoSucc(it.data)
        })
    }

    /**
     * videoPath is not sent with the request; it is only handed back to the view along with the
     * cover upload result.
     */
    override fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest, videoPath: String) {
        getModel()?.uploadAuthVideoCover(request)?.subscribe(getView(), true, {
            it.data?.let { uploadInfo ->
                getView()?.uploadAuthVideoCoverSucc(uploadInfo, videoPath)
            }
        }, {
            getView()?.uploadVideoCoverFailed()
        }, {
            getView()?.uploadVideoCoverFailed()
        })
    }
}
