package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.TakeVideoContract
import com.ralmedex.chahotvest.mvp.model.TakeVideoModel
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class TakeVideoPresenter : BasePresenter<TakeVideoContract.Model, TakeVideoContract.View>(), TakeVideoContract.Presenter {
    /**
     * When mModel returns null, the upload calls do nothing and no callback reaches the view.
     */
    override fun createModel(): TakeVideoContract.Model? {
        return TakeVideoModel()
    }

    /**
     * Both onError and onResultCodeError call uploadAuthVideoCoverError, so the view gets one error path for
     * either case.
     */
    override fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest) {
        // the loading flag is left at its default
        mModel?.uploadAuthVideoCover(request)?.subscribe(mView, onSuccess = {
          mView?.uploadAuthVideoCoverSucc(it.data)
        }, onError = {
            mView?.uploadAuthVideoCoverError()
        }, onResultCodeError = {
            mView?.uploadAuthVideoCoverError()
        })
    }

    override fun uploadAuthVideo(request: UploadAuthVideoRequest) {
        // Same shape as the cover upload; it.data goes to the view without a null check.
        mModel?.uploadAuthVideo(request)?.subscribe(mView, onSuccess = {
            mView?.uplaodAuthVideoSucc(it.data)
        }, onError = {
            mView?.uploadAuthVideoError()
        }, onResultCodeError = {
            mView?.uploadAuthVideoError()
        })
    }
}
