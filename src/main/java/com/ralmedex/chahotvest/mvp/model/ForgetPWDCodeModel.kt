/*
 * Checks a password-reset code. The ValidateCodeRequest, holding the SMS code and email, becomes a
 * body through EntityUtils.entityToBody and is posted to VALIDATE_CODE2, yielding a Boolean
 * HttpResult.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.ForgetPWDCodeContract
import com.ralmedex.chahotvest.request.ValidateCodeRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class ForgetPWDCodeModel : BaseModel(), ForgetPWDCodeContract.Model {
    override fun validateCode(request: ValidateCodeRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.validateCode(AppConstants.VALIDATE_CODE2, EntityUtils.entityToBody(request))
}
