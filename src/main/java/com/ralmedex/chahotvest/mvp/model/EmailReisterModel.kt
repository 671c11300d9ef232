/*
 * Sends the two sign-in paths of email registration, a registration call and a Firebase
 * verification call, through ApiService. Both return an Observable of HttpResult wrapping a
 * LoginBean, so a subscriber can handle either result the same way.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.EmailRegisterContract
import com.ralmedex.chahotvest.request.EmailRegisterRequest
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class EmailReisterModel : BaseModel(), EmailRegisterContract.Model {
    override fun emailRegister(request: EmailRegisterRequest): Observable<HttpResult<LoginBean>> = ApiClient.getService<ApiService>().emailRegister(AppConstants.ACCOUNT_REGISTER2, EntityUtils.entityToBody(request))

    /**
     * Takes a FirebaseRequest instead of the email request, but converts it the same way, with
     * EntityUtils.entityToBody.
     */
    override fun firebaseLogin(request: FirebaseRequest): Observable<HttpResult<LoginBean>> = ApiClient.getService<ApiService>().firebaseLogin(AppConstants.FIREBASE_VERIFY2, EntityUtils.entityToBody(request))

}
