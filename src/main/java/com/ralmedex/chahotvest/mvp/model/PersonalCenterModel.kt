/*
 * Two service calls are built here. changeState converts a ChangeState request through
 * EntityUtils.entityToBody and sends it with CHANGE_STATE, while getMySelfAll sends only
 * MAIN_SELF_ALL. Both take the service from ApiClient.client per call and return the Observable
 * unsubscribed.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.MySelfAllBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.PersonalCenterContract
import com.ralmedex.chahotvest.request.ChangeState
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class PersonalCenterModel : BaseModel(), PersonalCenterContract.Model {
    override fun changeState(request: ChangeState): Observable<HttpResult<Int>> {
        return ApiClient.client.service().changeState(AppConstants.CHANGE_STATE, EntityUtils.entityToBody(request))
    }

    /**
     * Needs no input, and the MySelfAllBean comes back wrapped in HttpResult.
     */
    override fun getMySelfAll(): Observable<HttpResult<MySelfAllBean>> {
        return ApiClient.client.service().getMySelfAll(AppConstants.MAIN_SELF_ALL);
    }
}
