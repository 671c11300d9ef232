/*
 * Posts user feedback. The FeedBackRequest's email and content become a body through
 * EntityUtils.entityToBody and go to the FEED_BACK2 address. A Boolean result returns inside
 * HttpResult.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.FeedBackContract
import com.ralmedex.chahotvest.request.FeedBackRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class FeedBackModel : BaseModel(), FeedBackContract.Model {
    override fun addFeedBack(request: FeedBackRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.addFeedBack(AppConstants.FEED_BACK2, EntityUtils.entityToBody(request))
}
