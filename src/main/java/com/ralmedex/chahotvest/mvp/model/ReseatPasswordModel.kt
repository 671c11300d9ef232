/*
 * Sends an email-based password reset: the EmailResetPWDRequest is serialized with entityToBody
 * and posted to the EMAIL_RESET_PASSWORD2 path. The response is typed as a LoginBean inside
 * HttpResult, so the caller receives that bean rather than a plain success flag.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.ResetPasswordContract
import com.ralmedex.chahotvest.request.EmailResetPWDRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class ReseatPasswordModel :BaseModel() ,ResetPasswordContract.Model{

    override fun resetPassword(request: EmailResetPWDRequest): Observable<HttpResult<LoginBean>> {
        return  ApiClient.getService<ApiService>().resetPassword(AppConstants.Paths.EMAIL_RESET_PASSWORD2, EntityUtils.entityToBody(request))
    }
}
