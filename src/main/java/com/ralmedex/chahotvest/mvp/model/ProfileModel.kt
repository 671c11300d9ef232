/*
 * Fetches a profile and its video list as two independent calls; each serializes its request whole
 * with entityToBody and returns the service Observable for the caller to subscribe to.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.ProfileSellerBean
import com.ralmedex.chahotvest.bean.ProfileVideoBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.request.ProfileRequest
import com.ralmedex.chahotvest.request.VideoListRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class ProfileModel : BaseModel(),IModel {

    fun getProfile(request : ProfileRequest): Observable<HttpResult<ProfileSellerBean>> {
        return ApiClient.getService<ApiService>().getProfile(AppConstants.Paths.PROFILE_BUYER_INFO2, EntityUtils.entityToBody(request))
    }

    /**
     * Uses the profile video path and getProfileVideoList, separate from the personal video list
     * call, and yields a List of ProfileVideoBean.
     */
    fun getVideoList(request: VideoListRequest): Observable<HttpResult<List<ProfileVideoBean>>> {
        return ApiClient.getService<ApiService>().getProfileVideoList(AppConstants.Paths.GET_SHOW_VIDEO_PROFILE2, EntityUtils.entityToBody(request))
    }
}
