package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.VerticalVideoPlayerContract
import com.ralmedex.chahotvest.mvp.model.ProfileModel
import com.ralmedex.chahotvest.request.VideoListRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class VerticalVideoPlayerPresenter : BasePresenter<VerticalVideoPlayerContract.Model, VerticalVideoPlayerContract.View>(),
    VerticalVideoPlayerContract.Presenter {

    override fun getVideoList(request: VideoListRequest) {
        // A new ProfileModel is built on each call instead of using mModel; null data skips
        // getVideoListSucc.
        ProfileModel().getVideoList(request)
            ?.subscribe(mView, onSuccess = {
                it.data?.let {
                    mView?.getVideoListSucc(it)
                }
            })
    }
}
