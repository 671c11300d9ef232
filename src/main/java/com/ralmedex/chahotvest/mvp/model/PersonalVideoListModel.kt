/*
 * Sends the personal-video list, upload, delete and certification-cover upload calls to
 * ApiService, each passing a path from AppConstants.Paths plus a body built from its request
 * object. Each method returns the service's Observable as is, so subscription, threading and error
 * handling are left to the caller.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.PersonalVideoBean
import com.ralmedex.chahotvest.bean.UploadPersonalVideoBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.PersonalVideoListContract
import com.ralmedex.chahotvest.request.DeletePersonalVideoRequest
import com.ralmedex.chahotvest.request.PersonalVideoListRequest
import com.ralmedex.chahotvest.request.UploadAuthVideoCoverRequest
import com.ralmedex.chahotvest.request.UploadPersonalVideoRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

/**
 * Every call looks up the service from ApiClient.
 */
class PersonalVideoListModel : BaseModel(), PersonalVideoListContract.Model {

    override fun getVideoList(request: PersonalVideoListRequest): Observable<HttpResult<ArrayList<PersonalVideoBean>>> {
        return ApiClient.getService<ApiService>().getVideoList(AppConstants.Paths.GET_SHOW_VIDEO_PERSONAL2, EntityUtils.entityToBody(request))
    }

    override fun uploadPersonalVideo(request: UploadPersonalVideoRequest): Observable<HttpResult<UploadPersonalVideoBean>> {
        // Form fields go in a map separate from the file part; a null videoCover is sent as an
        // empty string so the map never holds null, and uploadType is sent as its toString text.
        val map = HashMap<String,String>()
        map["videoCover"] = request.videoCover?:""
        map["type"] = request.uploadType.toString()
        // The file part is built from request.path and request.key by constructMultiBody, with
        // path passed through without a null assertion.
        return ApiClient.getService<ApiService>().uploadPersonalVideo(AppConstants.Paths.UPLOAD_VIDEO2,map, EntityUtils.constructMultiBody(request.path, request.key))
    }

    override fun deletePersonalVideo(request: DeletePersonalVideoRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.getService<ApiService>().deletePersonalVideo(AppConstants.Paths.DEL_SHOW_VIDEO2, EntityUtils.entityToBody(request))
    }


    override fun uploadAuthVideoCover(request: UploadAuthVideoCoverRequest): Observable<HttpResult<String>> {
        // path!! throws NullPointerException when path is null, before any service call is made,
        // so callers must set it first.
        return ApiClient.getService<ApiService>().uploadAuthVideoCover(AppConstants.Paths.UPLOAD_CERT_VIDEO_COVER2, EntityUtils.constructMultiBody(request.path!!, request.key))
    }

}
