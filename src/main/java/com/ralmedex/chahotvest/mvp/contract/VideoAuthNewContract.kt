/*
 * Defines three video-auth operations, each mirrored across layers: the Model returns an RxJava
 * Observable of HttpResult, the same-named Presenter method returns nothing, and View has one
 * success callback per operation.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.VideoAuthBean
import com.ralmedex.chahotvest.request.VideoAuthRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface VideoAuthNewContract {

    interface View : IView {
        fun getVerifyCodeSucc(result: String)

        fun getVideoAuthInfoSucc(result: VideoAuthBean)

        /**
         * Unlike getVideoAuthInfoSucc, this result is nullable, so implementations must handle a
         * missing VideoAuthBean.
         */
        fun videoAuthSucc(result: VideoAuthBean?)

    }

    interface Model : IModel {

        fun getVerifyCode(): Observable<HttpResult<String>>

        fun getVideoAuthInfo(): Observable<HttpResult<VideoAuthBean>>

        fun videoAuth(request: VideoAuthRequest): Observable<HttpResult<VideoAuthBean>>
    }

    interface Presenter : IPresenter<View> {
        fun getVerifyCode()
        fun getVideoAuthInfo()

        fun videoAuth(request: VideoAuthRequest)
    }
}
