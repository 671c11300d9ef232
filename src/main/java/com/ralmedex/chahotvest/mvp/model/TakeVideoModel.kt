/*
 * Model that uploads an auth video and its cover. Each upload is a multipart body built by
 * EntityUtils.constructMultiBody from a file path and a key, and the server's String reply is
 * returned as an Observable.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.TakeVideoContract
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class TakeVideoModel : BaseModel(), TakeVideoContract.Model {

    override fun uploadAuthVideo(request: UploadAuthVideoRequest): Observable<HttpResult<String>> {
        return ApiClient.apiService.uploadAuthVideo(AppConstants.Paths.UPLOAD_CERT_VIDEO2, EntityUtils.constructMultiBody(request.path,request.key));
    }

    override fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest): Observable<HttpResult<String>> {
        // The cover path is nullable here, and the !! throws NullPointerException when it is null,
        // before any upload starts.
        return ApiClient.apiService.uploadAuthVideoCover(AppConstants.Paths.UPLOAD_CERT_VIDEO_COVER2, EntityUtils.constructMultiBody(request.path!!,request.key));
    }
}
