/*
 * Provides the video-authentication calls for VideoAuthNewContract: submitting an authentication,
 * reading back its info and fetching a verify code. Each call goes through ApiClient.apiService
 * against a fixed AppConstants endpoint and comes back as an Observable. The methods hold no
 * state, so callers decide the order and when to subscribe.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.VideoAuthBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.VideoAuthNewContract
import com.ralmedex.chahotvest.request.VideoAuthRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class VideoAuthNewModel : BaseModel(), VideoAuthNewContract.Model {

    /**
     * 视频认证
     */
    override fun videoAuth(request: VideoAuthRequest): Observable<HttpResult<VideoAuthBean>> {
        // The whole request object is converted by EntityUtils.entityToBody rather than built from
        // a path and key.
        return ApiClient.apiService.videoAuth(AppConstants.SELLER_CERTIFICATION2, EntityUtils.entityToBody(request))
    }

    /**
     * 获取视频认证信息
     */
    override fun getVideoAuthInfo():Observable<HttpResult<VideoAuthBean>>{
          return ApiClient.apiService.getVideoAuthInfo(AppConstants.GET_BECOME_APPLY_V22)
    }

    /**
     * 验证码
     */
    override fun getVerifyCode(): Observable<HttpResult<String>> {
        return ApiClient.apiService.getVerifyCode(AppConstants.GET_VERIFY_CODE2)
    }


}
