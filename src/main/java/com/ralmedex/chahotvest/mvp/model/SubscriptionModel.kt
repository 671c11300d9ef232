/*
 * Model behind SubscriptionContract that loads subscription data sorted by a RechargeSortRequest
 * and also fetches the last VIP product. Each result comes back as an unsubscribed Observable from
 * the shared ApiClient service.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.SubscriptionBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.SubscriptionContract
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class SubscriptionModel : BaseModel(), SubscriptionContract.Model {

    override fun getSubscription(request: RechargeSortRequest): Observable<HttpResult<SubscriptionBean>> {
        return ApiClient.apiService.getSubscription(AppConstants.Paths.FINANCE_VIP_SUBSCRIPTION_SORT2, EntityUtils.entityToBody(request));
    }

    /**
     * Unlike getSubscription, this sends no body, and the result is a single String rather than a
     * structured bean.
     */
    override fun getfinanceVIPLastProduct(): Observable<HttpResult<String>> {
        return ApiClient.apiService.getFinanceVIPLastProduct(AppConstants.Paths.FINANCE_VIP_LAST_PRODUCT2);
    }

}
