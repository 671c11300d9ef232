/*
 * Describes a video-list fetch: the Model maps a VideoListRequest to an Observable of HttpResult
 * wrapping List<ProfileVideoBean>, and the Presenter starts it while returning nothing; View adds
 * no callbacks beyond IView.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.ProfileVideoBean
import com.ralmedex.chahotvest.request.VideoListRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface VideosContract {

    interface View : IView

    interface Model : IModel {
        fun getVideoList(request: VideoListRequest): Observable<HttpResult<List<ProfileVideoBean>>>
    }

    interface Presenter : IPresenter<View> {
        fun getVideoList(request: VideoListRequest)
    }
}
