/*
 * Builds the image and base-info head upload calls: each method passes its request's path and key
 * to EntityUtils.constructMultiBody and sends that body with an AppConstants endpoint through
 * ApiClient.apiService. The Observable comes back unchanged, and no state is kept between calls.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.ShowImageToBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.request.UploadBaseInfoHeadRequest
import com.ralmedex.chahotvest.request.UploadPicRefactorRequest
import com.ralmedex.chahotvest.request.UploadPicRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class UploadPicModel : BaseModel(), IModel {

    /**
     * 上传图片
     */
    fun uploadPic(request: UploadPicRequest): Observable<HttpResult<ShowImageToBean>> {
        // Only this overload also sends request.query.
        return ApiClient.apiService.uploadPic(AppConstants.UPLOAD_SHOW_IMAGE_V22, request.query, EntityUtils.constructMultiBody(request.path, request.key))
    }

    /**
     * 上传图片
     */
    fun uploadPic(request: UploadPicRefactorRequest): Observable<HttpResult<Any>> {
        return ApiClient.apiService.uploadPicRefactor(AppConstants.UPLOAD_IMG2, EntityUtils.constructMultiBody(request.path, request.key))
    }

    fun uploadBaseInfoHead(request: UploadBaseInfoHeadRequest): Observable<HttpResult<Any>> {
        return ApiClient.apiService.uploadBaseInfoHead(AppConstants.UPLOAD_FILE_INFO2, EntityUtils.constructMultiBody(request.path, request.key))
    }

}
