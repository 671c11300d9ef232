/*
 * Runs the welcome screen's startup requests: first login, channel version info, an in-app
 * request, a config fetch by URL and a base config fetch. Each one goes to the model, and its
 * result is passed to the view. All calls but getConfig use the shared subscribe helper; getConfig
 * uses getconfig instead.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.WelcomeContract
import com.ralmedex.chahotvest.mvp.model.WelcomeModel
import com.ralmedex.chahotvest.request.ConfigRequest
import com.ralmedex.chahotvest.request.FirstRequest
import com.ralmedex.chahotvest.request.InAppRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.getconfig
import com.priroria.baselibs.rx.subscribe

class WelcomePresenter : BasePresenter<WelcomeContract.Model, WelcomeContract.View>(), WelcomeContract.Presenter {

    override fun firstLogin(request: FirstRequest) {
        // Only onResultCodeError is handled here. A success carrying null data reaches no view callback.
        mModel?.firstLogin(request)?.subscribe(mView, onSuccess = {
            it.data?.let { mView?.firstLoginSuccess(it) }
        }, onResultCodeError = {
            mView?.firstLoginFailed()
        })

    }

    override fun getChannelVersionInfo() {
        // A success with null data is dropped, and no error handler is passed, so this code gives
        // the view no failure callback.
        mModel?.getChannelVersionInfo()?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.getChannelVersionInfo(it)
            }
        })
    }

    override fun inApp(request: InAppRequest) {
        // The result is subscribed to but ignored, so the view gets no callback on success or
        // failure.
        mModel?.inApp(request)?.subscribe(mView, onSuccess = {
        })
    }

    override fun getConfig(url: String) {
        // Unlike the other calls, this hands the whole result to onConfigSuccess rather than its
        // data field.
        mModel?.getConfig(url)?.getconfig(mView, onSuccess = {
            mView?.onConfigSuccess(it)
        }, onError = {
            mView?.onConfigError()
        })
    }

    /**
     * index is not sent with the request. It only comes back through onBaseConfigError, so the
     * view can tell which call failed: index 2 returns as onBaseConfigError(2). A success with
     * null data calls nothing.
     */
    override fun getBaseConfig(index: Int, url: String, request: ConfigRequest) {
        mModel?.getBaseConfig(url, request)?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.onBaseConfigSuccess(it)
            }
        }, onError = {
            mView?.onBaseConfigError(index)
        })

    }

    override fun createModel(): WelcomeModel = WelcomeModel()
}
