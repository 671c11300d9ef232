/*
 * Model behind SelectPaymentContract. Each method starts a call on the shared ApiClient service
 * and returns the Observable without subscribing, so the presenter decides when the call runs.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.PaymentInfoBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.SelectPaymentContract
import com.ralmedex.chahotvest.request.PaymentwallRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class SelectPaymentModel : BaseModel(), SelectPaymentContract.Model {

    /**
     * Sends no body; the path constant alone selects the endpoint.
     */
    override fun getPaymentList(): Observable<HttpResult<List<PaymentInfoBean>>> {
        return ApiClient.apiService.getPaymentList(AppConstants.Paths.RECHARGE_TYPE_LIST2);
    }

    /**
     * The request object is converted to a body by EntityUtils.entityToBody before sending, and
     * the reply is a single String payload.
     */
    override fun getPaymentwall(request: PaymentwallRequest): Observable<HttpResult<String>> {
        return ApiClient.apiService.getPaymentwall(AppConstants.Paths.FINANCE_PAYMENTWAL_RECHARGE_INIT2, EntityUtils.entityToBody(request));
    }

}
