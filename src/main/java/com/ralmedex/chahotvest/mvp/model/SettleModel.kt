/*
 * Model behind SettleContract with three independent calls on ApiClient: two complaint lists and a
 * rating submission. Each call serialises its own request type with EntityUtils.entityToBody,
 * posts it to a fixed path and returns the Observable without subscribing, so the calls need no
 * set order.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.DialogSettlementComplainBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.SettlementComplainInfo
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.SettleContract
import com.ralmedex.chahotvest.request.SettleCComplainRequest
import com.ralmedex.chahotvest.request.SettleComplainRequest
import com.ralmedex.chahotvest.request.SettleRatingRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class SettleModel : BaseModel(), SettleContract.Model {

    /**
     * Returns a list of SettlementComplainInfo, while getCComplainList below returns a single
     * DialogSettlementComplainBean from a different path.
     */
    override fun getComplainList(request: SettleComplainRequest): Observable<HttpResult<List<SettlementComplainInfo>>> {
        return ApiClient.apiService.getComplainList(AppConstants.Paths.SELLER_FEED_BACK2, EntityUtils.entityToBody(request));
    }

    /**
     * The server's answer comes back as a Boolean payload inside HttpResult.
     */
    override fun commitRating(request: SettleRatingRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.apiService.commitRating(AppConstants.Paths.SCORE_VIDEO_FINISH2, EntityUtils.entityToBody(request));
    }

    override fun getCComplainList(request: SettleCComplainRequest): Observable<HttpResult<DialogSettlementComplainBean>> {
        return ApiClient.apiService.getCComplainList(AppConstants.Paths.FEED_BACK_LIST2, EntityUtils.entityToBody(request));
    }


}
