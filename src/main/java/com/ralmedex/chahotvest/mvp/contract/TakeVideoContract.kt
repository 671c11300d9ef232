/*
 * Declares the contract for uploading an authentication video and its cover as two separate calls,
 * each returning an Observable of HttpResult<String>. Unlike the other contracts, the view has
 * both a success and an error callback for each upload. The success callbacks accept a nullable
 * String, so their implementations must handle a null result.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface TakeVideoContract {
    interface Model : IModel {
        fun uploadAuthVideo(request: UploadAuthVideoRequest): Observable<HttpResult<String>>
        fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest): Observable<HttpResult<String>>
    }

    interface View : IView {
        fun uplaodAuthVideoSucc(result: String?)
        fun uploadAuthVideoError()
        fun uploadAuthVideoCoverSucc(result: String?)
        fun uploadAuthVideoCoverError()
    }

    interface Presenter : IPresenter<View> {
        fun uploadAuthVideo(request: UploadAuthVideoRequest)
        fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest)
    }
}
