/*
 * Offers two income calls, each a GET with no body to its own AppConstants address. They return
 * different beans, ExtractApplyBean and GetExtractApplyBean, so the two calls are not
 * interchangeable.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.ExtractApplyBean
import com.ralmedex.chahotvest.bean.GetExtractApplyBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.IncomeContract
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class IncomeModel : BaseModel(), IncomeContract.Model {
    override fun extractApply(): Observable<HttpResult<ExtractApplyBean>> = ApiClient.apiService.extractApply(AppConstants.EXTRACT_APPLY2)
    override fun getExtractApply(): Observable<HttpResult<GetExtractApplyBean>> = ApiClient.apiService.getExtractApply(AppConstants.GET_EXTRACT_APPLY2)
}
