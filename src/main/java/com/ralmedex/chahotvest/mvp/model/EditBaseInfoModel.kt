/*
 * Builds the network call behind the base-info edit: the request passes through
 * EntityUtils.entityToBody and goes to ApiService.editBaseInfo together with
 * AppConstants.EDIT_INFO_REG_AFTER2.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.EditBaseInfoContract
import com.ralmedex.chahotvest.request.EditBaseInfoRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

/**
 * Holds no state and looks up the service again on each call; the returned Observable carries an
 * HttpResult whose payload is a Boolean, and nothing here subscribes to it.
 */
class EditBaseInfoModel : BaseModel(), EditBaseInfoContract.Model {
    /**
     * 编辑基本信息
     */
    override fun editBaseInfo(request: EditBaseInfoRequest): Observable<HttpResult<Boolean>> = ApiClient.getService<ApiService>().editBaseInfo(AppConstants.EDIT_INFO_REG_AFTER2, EntityUtils.entityToBody(request))

}
