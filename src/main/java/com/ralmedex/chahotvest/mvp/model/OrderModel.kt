/*
 * A single call turns a CallRequest into a body with EntityUtils.entityToBody and sends it with
 * CALL_REQUEST. It returns the Observable of HttpResult<CallBean> unsubscribed.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

/**
 * Implements IModel rather than a contract Model, so call is reached only through an OrderModel
 * reference.
 */
class OrderModel : BaseModel(), IModel {
    fun call(request: CallRequest): Observable<HttpResult<CallBean>> =
        ApiClient.client.service().call(AppConstants.CALL_REQUEST, EntityUtils.entityToBody(request))
}
