/*
 * Six service calls are built here. The two Google purchase reports turn their request into the
 * body with EntityUtils.entityToBody, while the other four send only an AppConstants value. Each
 * method takes the service from ApiClient.client on every call and returns the Observable
 * unsubscribed. The model keeps no state, so the calls need no order among themselves.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.MatchRuleBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.MainContract
import com.ralmedex.chahotvest.request.GoogleIAPNotifyRequest
import com.ralmedex.chahotvest.request.GoogleVipPurchaseRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class MainModel : BaseModel(), MainContract.Model {
    override fun getIMSign(): Observable<HttpResult<String>> {
        return  ApiClient.client.service().getIMSign(
            AppConstants.GET_IM_SIGN)
    }

    override fun googleAPNotify(request: GoogleIAPNotifyRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.client.service().googleIAPNotify(
            AppConstants.FINANCE_GOOGLE_RECHARGE_NOTIFY,
            EntityUtils.entityToBody(request)
        )
    }

    /**
     * Unlike googleAPNotify, this sends FINANCE_VIP_SUBSCRIBE_PURCHASE with a
     * GoogleVipPurchaseRequest, though both yield HttpResult<Boolean>.
     */
    override fun googleVipNotify(request: GoogleVipPurchaseRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.client.service().googleVipNotify(
            AppConstants.FINANCE_VIP_SUBSCRIBE_PURCHASE,
            EntityUtils.entityToBody(request)
        )
    }

    override fun getfinanceVIPLastProduct(): Observable<HttpResult<String>> {
        return ApiClient.client.service().getFinanceVIPLastProduct(
            AppConstants.FINANCE_VIP_LAST_PRODUCT
        )
    }


    override fun getMatchRule(): Observable<HttpResult<MatchRuleBean>> {
        return ApiClient.client.service().getMatchRule(
            AppConstants.MATCH_REMAINING)
    }

    /**
     * Sends ROLE_BRANCH_INIT with no body, and only a Boolean comes back in the HttpResult.
     */
    override fun uploadBranchCPS(): Observable<HttpResult<Boolean>> {
        return ApiClient.client.service().uploadBranchCPS(
            AppConstants.ROLE_BRANCH_INIT)
    }

}
