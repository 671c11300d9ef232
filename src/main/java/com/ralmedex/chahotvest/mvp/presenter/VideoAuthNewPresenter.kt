/*
 * Presenter for video verification: each method asks the model for a stream and hands the
 * response's data to the matching view callback. videoAuth passes data on even when it is null,
 * while the two fetch methods skip the view when data is null.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.VideoAuthNewContract
import com.ralmedex.chahotvest.mvp.model.VideoAuthNewModel
import com.ralmedex.chahotvest.request.VideoAuthRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class VideoAuthNewPresenter : BasePresenter<VideoAuthNewContract.Model, VideoAuthNewContract.View>(), VideoAuthNewContract.Presenter {
    override fun createModel(): VideoAuthNewContract.Model? {
        return VideoAuthNewModel()
    }

    /**
     * 视频认证
     */
    override fun videoAuth(request: VideoAuthRequest) {
        // The safe calls mean nothing is requested when mModel or the stream it returns is null.
        mModel?.videoAuth(request)?.subscribe(mView, onSuccess = {
            mView?.videoAuthSucc(it.data)
        })
    }

    /**
     * 获取视频认证信息
     */
    override fun getVideoAuthInfo() {
        mModel?.getVideoAuthInfo()?.subscribe(mView, onSuccess = {
            it.data?.let { authInfo ->
                mView?.getVideoAuthInfoSucc(authInfo)
            }
        })
    }
    /**
     * 获取验证码
     */
    override fun getVerifyCode() {
        mModel?.getVerifyCode()?.subscribe(mView, onSuccess = {
            it.data?.let { code ->
                mView?.getVerifyCodeSucc(code)
            }
        })
    }
}
