/*
 * Personal-video list contract. List, upload, delete and cover-upload requests pass from Presenter
 * to Model as Observables of HttpResult. Results or upload failures come back through View
 * callbacks.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.PersonalVideoBean
import com.ralmedex.chahotvest.bean.UploadPersonalVideoBean
import com.ralmedex.chahotvest.request.DeletePersonalVideoRequest
import com.ralmedex.chahotvest.request.PersonalVideoListRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadPersonalVideoRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface PersonalVideoListContract {

    interface View : IView {
        fun getVideoListSucc(result: ArrayList<PersonalVideoBean>?)
        /**
         * uploadType is handed back so the View can tell which kind of upload finished.
         * UploadPersonalVideoRequest carries a field of the same name.
         */
        fun uploadPersonalVideoSucc(result: UploadPersonalVideoBean, uploadType: Int)
        fun deletePersonalVideoSucc(result: Boolean?)
        fun uploadAuthVideoCoverSucc(result: String?, videoPath: String)
        fun uploadVideoCoverFailed()
        fun uploadVideoFailed()
    }

    interface Presenter : IPresenter<View> {
        fun getVideoList(request: PersonalVideoListRequest)
        fun uploadPersonalVideo(request: UploadPersonalVideoRequest)
        fun deletePersonalVideo(request: DeletePersonalVideoRequest)
        /**
         * The Model call takes only the request, so videoPath stays with the Presenter. It matches
         * the videoPath parameter of uploadAuthVideoCoverSucc.
         */
        fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest, videoPath: String)
    }

    interface Model : IModel {
        fun getVideoList(request: PersonalVideoListRequest): Observable<HttpResult<ArrayList<PersonalVideoBean>>>
        fun uploadPersonalVideo(request: UploadPersonalVideoRequest): Observable<HttpResult<UploadPersonalVideoBean>>
        fun deletePersonalVideo(request: DeletePersonalVideoRequest): Observable<HttpResult<Boolean>>
        fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest): Observable<HttpResult<String>>
    }
}
