/*
 * Fetches a FirstChargeBean with a body-less GET to the FIRST_CHARGE2 address through the shared
 * ApiService and returns it, wrapped in HttpResult, as an Observable.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.FirstChargeBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.RewardPannelContract
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class RewardPannelModel : BaseModel(), RewardPannelContract.Model {
    override fun getFirstCharge(): Observable<HttpResult<FirstChargeBean>> = ApiClient.apiService.getFirstCharge(AppConstants.FIRST_CHARGE2)
}
