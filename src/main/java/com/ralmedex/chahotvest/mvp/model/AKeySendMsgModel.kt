/*
 * Sends a one-key message request to the server. The request goes to ApiService.sendAKeyMsg at the
 * path from AppConstants, and the resulting Observable is returned without being subscribed.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.AKeySendMsgContract
import com.ralmedex.chahotvest.request.AkeySendMsgRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class AKeySendMsgModel : BaseModel(), AKeySendMsgContract.Model {

    /**
     * The Int payload inside HttpResult is passed through unchanged; the caller subscribes to the
     * Observable and reads it.
     */
    override fun sendAKeyMsg(request: AkeySendMsgRequest): Observable<HttpResult<Int>> {
        // The request object is turned into the body.
        return ApiClient.getService<ApiService>().sendAKeyMsg(AppConstants.sendAKeyMsgPath(), EntityUtils.entityToBody(request))
    }

}
