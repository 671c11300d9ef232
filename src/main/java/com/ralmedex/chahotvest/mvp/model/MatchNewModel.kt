/*
 * Four service calls are built for the match contract. Two send only an AppConstants value, and
 * two also convert their request through EntityUtils.entityToBody. Each takes the service from
 * ApiClient.client at call time and returns the Observable unsubscribed, so subscribing is left to
 * the caller.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.MatchOnSaleResult
import com.ralmedex.chahotvest.bean.RandomMatchBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.MatchNewContract
import com.ralmedex.chahotvest.request.AddFriendRequest
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable
import java.util.Objects

class MatchNewModel : BaseModel(), MatchNewContract.Model {
    override fun randomMatchAnchor(): Observable<HttpResult<RandomMatchBean>> {
        return ApiClient.client.service().randomMatchAnchor(AppConstants.MATCH_RANDOM_SELLER)
    }

    override fun deleteCount(): Observable<HttpResult<Objects>> {
        return ApiClient.client.service().deleteCount(AppConstants.DELETE_COUNT)
    }

    /**
     * The AddFriendRequest is sent with MATCH_ADD_FRIEND, and the reply is a Boolean inside
     * HttpResult.
     */
    override fun addFriends(request: AddFriendRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.client.service().addFriends(
            AppConstants.MATCH_ADD_FRIEND,
            EntityUtils.entityToBody(request)
        )
    }

    /**
     * The RechargeSortRequest becomes the body sent with MATCH_RECHARGE_SORT, and the reply is
     * read as a MatchOnSaleResult.
     */
    override fun getOnSaleGears(request: RechargeSortRequest): Observable<HttpResult<MatchOnSaleResult>> {
        return ApiClient.client.service().getOnSaleGears(
            AppConstants.MATCH_RECHARGE_SORT,
            EntityUtils.entityToBody(request)
        )
    }
}
