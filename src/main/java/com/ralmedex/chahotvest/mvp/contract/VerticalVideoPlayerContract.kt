/*
 * Declares a video-list contract where only Presenter and View carry methods: getVideoList takes a
 * VideoListRequest, and View.getVideoListSucc receives plain ProfileVideoBean items; Model adds
 * nothing beyond IModel.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.ProfileVideoBean
import com.ralmedex.chahotvest.request.VideoListRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

interface VerticalVideoPlayerContract {

    interface View : IView {

        fun getVideoListSucc(result: List<ProfileVideoBean>)

    }

    interface Model : IModel

    interface Presenter : IPresenter<View> {
        fun getVideoList(request: VideoListRequest)
    }
}
