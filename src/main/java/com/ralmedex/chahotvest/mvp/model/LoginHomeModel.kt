/*
 * Builds one call: the FirebaseRequest is passed through EntityUtils.entityToBody and sent with
 * FIREBASE_VERIFY to the service from ApiClient.client, and the resulting Observable is returned
 * unsubscribed.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.LoginHomeContract
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class LoginHomeModel : BaseModel(), LoginHomeContract.Model {

    /**
     * Same call as LoginEmailModel.firebaseLogin.
     */
    override fun firebaseLogin(request: FirebaseRequest): Observable<HttpResult<LoginBean>>{
        return ApiClient.client.service().firebaseLogin(
            AppConstants.FIREBASE_VERIFY,
            EntityUtils.entityToBody(request)
        )
    }
}
