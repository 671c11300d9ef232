/*
 * Returns an Int count, wrapped in HttpResult, from a body-less GET to the LOST_SEND_KEY_MSG_NUM2
 * address through the shared ApiService.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.RelationShipContract
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class RelationShipModel : BaseModel(), RelationShipContract.Model {
    override fun lostSendKeyMsgNum(): Observable<HttpResult<Int>> = ApiClient.apiService.lostSendKeyMsgNum(AppConstants.LOST_SEND_KEY_MSG_NUM2)
}
