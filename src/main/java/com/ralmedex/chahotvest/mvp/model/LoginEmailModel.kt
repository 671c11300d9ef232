/*
 * Two login calls are built here, one from an email request and one from a Firebase request. Each
 * converts its request with EntityUtils.entityToBody and passes it, with an AppConstants value, to
 * the service from ApiClient.client. The Observable goes back to the caller without being
 * subscribed here.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.LoginEmailContract
import com.ralmedex.chahotvest.request.EmailLoginRequest
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

/**
 * Holds no state; each call takes the client's service.
 */
class LoginEmailModel : BaseModel(), LoginEmailContract.Model {

    override fun emailLogin(request: EmailLoginRequest): Observable<HttpResult<LoginBean>> {
        return ApiClient.client.service().emailLogin(
            AppConstants.ACCOUNT_LOGIN,
            EntityUtils.entityToBody(request)
        )
    }

    /**
     * Sends FIREBASE_VERIFY with a FirebaseRequest, the same call LoginHomeModel.firebaseLogin
     * builds.
     */
    override fun firebaseLogin(request: FirebaseRequest): Observable<HttpResult<LoginBean>> {
        return ApiClient.client.service().firebaseLogin(
            AppConstants.FIREBASE_VERIFY,
            EntityUtils.entityToBody(request)
        )
    }
}
