/*
 * Supplies the startup calls behind WelcomeContract: base config, remote config, channel version
 * info, fast login and app init. Each is returned as an Observable from ApiClient.apiService. Only
 * getBaseConfig and getConfig take their URL from the caller; the rest use fixed AppConstants
 * endpoints. getBaseConfig flattens its request into a map, while firstLogin and inApp convert
 * whole request objects with EntityUtils.entityToBody.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.BaseConfigBean
import com.ralmedex.chahotvest.bean.ChannelVersionInfo
import com.ralmedex.chahotvest.bean.ConfigBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.WelcomeContract
import com.ralmedex.chahotvest.request.ConfigRequest
import com.ralmedex.chahotvest.request.FirstRequest
import com.ralmedex.chahotvest.request.InAppRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class WelcomeModel : BaseModel(), WelcomeContract.Model {

    /**
     * 获取数据的配置信息
     */
    override fun getBaseConfig(url: String ,request: ConfigRequest): Observable<HttpResult<BaseConfigBean>> {
        // A fresh map is built on each call. A null appid, platform or clientVersion becomes an
        // empty string, so a request with appid = null is sent with appid "". The channel and
        // configVersion values go in unchanged.
        val map = mutableMapOf<String, Any>()
        map["appid"] = request.appid ?: ""
        map["platform"] = request.platform ?: ""
        map["clientVersion"] = request.clientVersion ?: ""
        map["channel"] = request.channel
        map["configVersion"] = request.configVersion
        return ApiClient.apiService.getBaseConfig(url, map)
    }

    /**
     * 获取配置
     */
    override fun getConfig(url: String): Observable<ConfigBean> {
        // Unlike the other calls, the result is a bare ConfigBean, not wrapped in HttpResult.
        return ApiClient.apiService.getConfig(url)
    }

    /**
     * 获取版本信息
     */
    override fun getChannelVersionInfo(): Observable<HttpResult<ChannelVersionInfo>> {
        return ApiClient.apiService.getChannelVersionInfo(AppConstants.PORTAL_VERSION_GET2)
    }

    /**
     * 快速登录
     */
    override fun firstLogin(request: FirstRequest): Observable<HttpResult<LoginBean>> {
        return ApiClient.apiService.firstLogin(AppConstants.FAST_LOGIN2, EntityUtils.entityToBody(request))
    }

    /**
     * 初始化
     */
    override fun inApp(request: InAppRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.apiService.inApp(AppConstants.INIT_APP2, EntityUtils.entityToBody(request))
    }

}
