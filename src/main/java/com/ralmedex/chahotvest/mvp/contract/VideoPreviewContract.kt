/*
 * Defines two uploads, the auth video and its cover, each passing a request from Presenter to
 * Model, which returns an Observable of HttpResult<String>; View has one success and one
 * argument-free error callback per upload.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface VideoPreviewContract {

    interface View : IView {

        fun uploadAuthVideoCoverError()

        fun uploadAuthVideoError()

        /**
         * The result is a nullable String, so a success can arrive without a value, as with the
         * cover callback.
         */
        fun uplaodAuthVideoSucc(result: String?)

        fun uploadAuthVideoCoverSucc(result: String?)
    }

    interface Model : IModel {

        fun uploadAuthVideo(request: UploadAuthVideoRequest): Observable<HttpResult<String>>

        fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest): Observable<HttpResult<String>>
    }

    interface Presenter : IPresenter<View> {

        fun uploadAuthVideo(request: UploadAuthVideoRequest)

        fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest)

    }
}
