/*
 * Startup contract. The Presenter loads configs from caller-given addresses, channel version info,
 * a first login and an in-app report through Model Observables. The View gets a success or error
 * callback for each.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.BaseConfigBean
import com.ralmedex.chahotvest.bean.ChannelVersionInfo
import com.ralmedex.chahotvest.bean.ConfigBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.request.ConfigRequest
import com.ralmedex.chahotvest.request.FirstRequest
import com.ralmedex.chahotvest.request.InAppRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface WelcomeContract {

    interface View : IView {
        fun onConfigSuccess(bean: ConfigBean)
        fun onConfigError()
        fun onBaseConfigSuccess(bean: BaseConfigBean)
        /**
         * index comes from the Presenter's getBaseConfig and is not sent to the Model, so the View
         * learns which config attempt failed.
         */
        fun onBaseConfigError(index: Int)
        fun getChannelVersionInfo(channelVersionInfo: ChannelVersionInfo)
        fun firstLoginSuccess(loginResult: LoginBean)
        fun firstLoginFailed()
    }

    interface Presenter : IPresenter<View> {
        fun firstLogin(request: FirstRequest)
        fun getChannelVersionInfo()
        /**
         * No View callback exists for this call.
         */
        fun inApp(request: InAppRequest)
        fun getConfig(url: String)
        fun getBaseConfig(index: Int, url: String, request: ConfigRequest)
    }

    interface Model : IModel {
        fun getBaseConfig(url: String, request: ConfigRequest): Observable<HttpResult<BaseConfigBean>>
        /**
         * Unlike every other Model call here, the reply is not wrapped in HttpResult.
         */
        fun getConfig(url: String): Observable<ConfigBean>
        fun getChannelVersionInfo(): Observable<HttpResult<ChannelVersionInfo>>
        fun firstLogin(request: FirstRequest): Observable<HttpResult<LoginBean>>
        fun inApp(request: InAppRequest): Observable<HttpResult<Boolean>>
    }
}
