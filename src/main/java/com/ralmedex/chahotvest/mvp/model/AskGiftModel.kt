/*
 * Sends a gift request. EntityUtils.entityToBody turns the VideoRewardRequest into a body, it is
 * posted to the ASK_GIFT2 address, and the server's Int result comes back inside HttpResult.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.AskGiftContract
import com.ralmedex.chahotvest.request.VideoRewardRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class AskGiftModel : BaseModel(), AskGiftContract.Model {
    override fun askGiftRequest(request: VideoRewardRequest): Observable<HttpResult<Int>> = ApiClient.apiService.askGift(AppConstants.ASK_GIFT2, EntityUtils.entityToBody(request))
}
