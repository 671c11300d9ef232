/*
 * Serves two contracts with one class: it fetches pages of call history and deletes history. Each
 * call converts its request with EntityUtils.entityToBody and posts it to its own AppConstants
 * address through the shared ApiService.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.CallHistoryBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.CallHistoryContract
import com.ralmedex.chahotvest.mvp.contract.DeleteCallHistoryContract
import com.ralmedex.chahotvest.request.CallHistoryIncomingRequest
import com.ralmedex.chahotvest.request.DeleteHistoryRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

/**
 * Implementing both Model interfaces lets DeleteCallHistoryPresenter create this same class as its
 * model, beside the call-history contract.
 */
class CallHistoryModel : BaseModel(), CallHistoryContract.Model, DeleteCallHistoryContract.Model {
    override fun getHistory(request: CallHistoryIncomingRequest): Observable<HttpResult<ArrayList<CallHistoryBean>>> = ApiClient.apiService.getHistory(AppConstants.CALL_HISTORY2, EntityUtils.entityToBody(request))
    override fun deleteHistory(request: DeleteHistoryRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.deleteHistory(AppConstants.DELETE_CALL_HISTORY2, EntityUtils.entityToBody(request))
}
