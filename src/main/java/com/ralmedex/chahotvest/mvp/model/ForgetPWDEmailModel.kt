/*
 * Posts a ValidateEmailRequest, converted with EntityUtils.entityToBody, to the VALIDATE_EMAIL2
 * address. The server answers with a Boolean inside HttpResult, returned as an Observable.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.ForgetPWDEmailContract
import com.ralmedex.chahotvest.request.ValidateEmailRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class ForgetPWDEmailModel : BaseModel(), ForgetPWDEmailContract.Model {
    override fun validationEmail(request: ValidateEmailRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.validationEmail(AppConstants.VALIDATE_EMAIL2, EntityUtils.entityToBody(request))
}
