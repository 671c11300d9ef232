/*
 * Fetches the income detail list: an IncomeDetailRequest passes through EntityUtils.entityToBody
 * and goes to ApiService.getIncomeDetail with AppConstants.FINANCE_TOKEN_STREAM2.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.IncomeInfoBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.IncomeDetailContract
import com.ralmedex.chahotvest.request.IncomeDetailRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class IncomeDetailModel : BaseModel(), IncomeDetailContract.Model {

    /**
     * Returns the service's Observable unchanged; the payload is a List of IncomeInfoBean, and
     * subscribing, threading and error handling stay with the caller.
     */
    override fun getIncomeDetail(request: IncomeDetailRequest): Observable<HttpResult<List<IncomeInfoBean>>> = ApiClient.getService<ApiService>().getIncomeDetail(AppConstants.FINANCE_TOKEN_STREAM2,EntityUtils.entityToBody(request))

}
