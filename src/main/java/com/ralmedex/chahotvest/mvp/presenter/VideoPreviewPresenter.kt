/*
 * Sends the two authentication-video uploads, the cover and the video itself, to the model and
 * passes each result back to the view. Each call subscribes through the base library's subscribe
 * helper with mView. Success hands the response data to a view callback, and both failure kinds go
 * to a single error callback.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.VideoPreviewContract
import com.ralmedex.chahotvest.mvp.model.VideoAuthPreviewModel
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class VideoPreviewPresenter : BasePresenter<VideoPreviewContract.Model, VideoPreviewContract.View>(), VideoPreviewContract.Presenter {

    override fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest) {
        // Both onError and onResultCodeError lead to the same view callback, so the view cannot tell the
        // two apart. Nothing is requested or reported when mModel is null.
        mModel?.uploadAuthVideoCover(request)?.subscribe(mView, onSuccess = {
            mView?.uploadAuthVideoCoverSucc(it.data)
        }, onError = {
            mView?.uploadAuthVideoCoverError()
        }, onResultCodeError = {
            mView?.uploadAuthVideoCoverError()
        })
    }

    override fun uploadAuthVideo(request: UploadAuthVideoRequest) {
        // Same shape as the cover upload. The response's data goes to the view on success, and
        // both the onError and onResultCodeError paths end in uploadAuthVideoError.
        mModel?.uploadAuthVideo(request)?.subscribe(mView, onSuccess = {
            mView?.uplaodAuthVideoSucc(it.data)
        }, onError = {
            mView?.uploadAuthVideoError()
        }, onResultCodeError = {
            mView?.uploadAuthVideoError()
        })
    }

    override fun createModel(): VideoPreviewContract.Model? = VideoAuthPreviewModel()
}
