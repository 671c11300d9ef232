/*
 * Loads the language names with a GET to GET_LANGUAGES2. It saves a chosen list by posting an
 * EditLaunguageRequest, converted with EntityUtils.entityToBody, to EDIT_LANGUAGES2, which answers
 * with a Boolean inside HttpResult.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.PerfectLanguagesCountract
import com.ralmedex.chahotvest.request.EditLaunguageRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class PerfectLanguagesModel : BaseModel(), PerfectLanguagesCountract.Model {
    override fun getLanguages(): Observable<HttpResult<List<String>>> = ApiClient.apiService.getLanguages(AppConstants.GET_LANGUAGES2)
    override fun editLanguages(request: EditLaunguageRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.editLanguages(AppConstants.EDIT_LANGUAGES2, EntityUtils.entityToBody(request))
}
