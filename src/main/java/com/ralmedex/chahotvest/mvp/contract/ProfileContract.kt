/*
 * Declares the calls a profile screen makes: placing a call, checking blacklist membership, and
 * loading the profile and its video list. Each request object goes to the Presenter, and each
 * result comes back through a View callback.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.ProfileVideoBean
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.InBlackListRequest
import com.ralmedex.chahotvest.request.ProfileRequest
import com.ralmedex.chahotvest.request.VideoListRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

interface ProfileContract {
    interface View : IView{
        fun callSuccess(bean: CallBean)

        /**
         * uuid defaults to null, so callers may report only an error code.
         */
        fun callError(code: Int, uuid: String? = null)

        fun inBlackListSucc(result: Boolean)

        fun getProfileSuccess(bean: Any)

        fun getVideoListSucc(result: List<ProfileVideoBean>)
    }
    interface Presenter : IPresenter<View> {

        fun call(request: CallRequest)

        fun inBlackList(request: InBlackListRequest)

        fun getProfile(request: ProfileRequest)

        fun getVideoList(request: VideoListRequest)
    }

    /**
     * Adds no members beyond IModel, unlike the other contracts here.
     */
    interface Model : IModel
}
