package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.TakeVideoContract
import com.ralmedex.chahotvest.mvp.model.TakeVideoModel
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class TakeVideoPresenter : BasePresenter<TakeVideoContract.Model, TakeVideoContract.View>(), TakeVideoContract.Presenter {
    /**
     * When getModel() returns null, the upload calls do nothing and no callback reaches the view.
     */
    override fun createModel(): TakeVideoContract.Model? {
        return TakeVideoModel()
    }

    /**
     * Both onError and onFail call uploadAuthVideoCoverError, so the view gets one error path for
     * either case.
     */
    override fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest) {
        // the loading flag is left at its default
        getModel()?.uploadAuthVideoCover(request)?.subscribe(getView(), onSuccess = {
          getView()?.uploadAuthVideoCoverSucc(it.data)
        }, onError = {
            getView()?.uploadAuthVideoCoverError()
        }, onFail = {
            getView()?.uploadAuthVideoCoverError()
        })
    }

    override fun uploadAuthVideo(request: UploadAuthVideoRequest) {
        // Same shape as the cover upload; it.data goes to the view without a null check.
        getModel()?.uploadAuthVideo(request)?.subscribe(getView(), onSuccess = {
            getView()?.uplaodAuthVideoSucc(it.data)
        }, onError = {
            getView()?.uploadAuthVideoError()
        }, onFail = {
            getView()?.uploadAuthVideoError()
        })
    }
}
