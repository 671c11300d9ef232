/*
 * Fetches a String result, wrapped in HttpResult, with a body-less GET to the GET_VERIFY_CODE2
 * address through the shared ApiService.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.RecordAuthVideoContract
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class RecordAuthVideoModel : BaseModel(), RecordAuthVideoContract.Model {
    override fun getVerifyCode(): Observable<HttpResult<String>> = ApiClient.apiService.getVerifyCode(AppConstants.GET_VERIFY_CODE2)
}
