/*
 * Model behind ServiceContract that fetches caller information. The CallInfoRequest is serialised
 * into a body and posted to the caller-info path, and the returned Observable is left for the
 * caller to subscribe to.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.CallInfoBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.ServiceContract
import com.ralmedex.chahotvest.request.CallInfoRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class ServiceModel : BaseModel(), ServiceContract.Model {

    override fun getCallInfo(request: CallInfoRequest): Observable<HttpResult<CallInfoBean>> {
        return ApiClient.apiService.getCallInfo(AppConstants.Paths.GET_CALLER_INFO_V22, EntityUtils.entityToBody(request));
    }


}
