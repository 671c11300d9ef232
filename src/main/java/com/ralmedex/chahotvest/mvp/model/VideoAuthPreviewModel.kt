/*
 * Uploads the real-name authentication video and its cover for VideoPreviewContract. Both methods
 * build a body from the request's path and key with EntityUtils.constructMultiBody and send it to
 * their own AppConstants endpoint. Each returns an Observable of a String result.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.VideoPreviewContract
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class VideoAuthPreviewModel : BaseModel(), VideoPreviewContract.Model {

    /**
     * 实名认证 上传视频
     */
    override fun uploadAuthVideo(request: UploadAuthVideoRequest): Observable<HttpResult<String>> {
        return ApiClient.apiService.uploadAuthVideo(AppConstants.UPLOAD_CERT_VIDEO2, EntityUtils.constructMultiBody(request.path, request.key))
    }

    /**
     * 实名认证 上传视频封面
     */
    override fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest): Observable<HttpResult<String>> {
        // The !! throws NullPointerException here when path is null, before any body is built or
        // call is made.
        return ApiClient.apiService.uploadAuthVideoCover(AppConstants.UPLOAD_CERT_VIDEO_COVER2, EntityUtils.constructMultiBody(request.path!!, request.key))
    }

}
