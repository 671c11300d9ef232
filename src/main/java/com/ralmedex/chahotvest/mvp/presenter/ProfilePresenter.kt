/*
 * Sends the profile screen's requests (call, blacklist check, video list, profile) to models and
 * passes the results to the view. Each method builds a new model and asks it for a request. If the
 * model returns null, nothing is subscribed. Success handlers forward result.data only when it is
 * non-null, except in inBlackList. The call and inBlackList methods use subscribeOn with the model
 * and the view, while the other two use subscribe with only the view.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.ProfileContract
import com.ralmedex.chahotvest.mvp.model.InBlackListModel
import com.ralmedex.chahotvest.mvp.model.OrderModel
import com.ralmedex.chahotvest.mvp.model.ProfileModel
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.InBlackListRequest
import com.ralmedex.chahotvest.request.ProfileRequest
import com.ralmedex.chahotvest.request.VideoListRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn

/**
 * createModel is not overridden here, so each request builds its own model instead of going
 * through mModel.
 */
class ProfilePresenter : BasePresenter<ProfileContract.Model, ProfileContract.View>(), ProfileContract.Presenter {

    /**
     * A result-code error is reported together with request.uuid, so the view gets both the code
     * and the identity of the request that failed.
     */
    override fun call(request: CallRequest) {
        val model = OrderModel()
        model.call(request)?.let {
            it.subscribeOn(model, mView, onSuccess = { result ->
                result.data?.let { data ->
                    mView?.callSuccess(data)
                }
            }, onResultCodeError = { result ->
                mView?.callError(result.code, request.uuid)
            })
        }
    }

    override fun inBlackList(request: InBlackListRequest) {
        val model = InBlackListModel()
        model.inBlackList(request)?.let {
            // A null payload becomes false, so every success here reaches the view as a boolean,
            // while the other handlers skip null data.
            it.subscribeOn(model, mView, onSuccess = { result ->
                mView?.inBlackListSucc(result.data ?: false)
            })
        }
    }


    /**
     * No result-code error handler is passed, so only a success with non-null data reaches the
     * view from here.
     */
    override fun getVideoList(request: VideoListRequest) {
        val model = ProfileModel();
        model.getVideoList(request)?.let {
            it.subscribe(mView, onSuccess = { result ->
                result.data?.let { list ->
                    mView?.getVideoListSucc(list)
                }
            })
        }
    }

    /**
     * Builds its own ProfileModel, as getVideoList does, and also reports only a success with
     * non-null data.
     */
    override fun getProfile(request: ProfileRequest) {
        val model = ProfileModel();
        model.getProfile(request)?.let {
            it.subscribe(mView, onSuccess = { result ->
                result.data?.let { profile ->
                    mView?.getProfileSuccess(profile)
                }
            })
        }
    }


}
