/*
 * Calls the LOGOUT2 address with a body-less GET and returns the server's Boolean result inside
 * HttpResult.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.SettingContract
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class SettingModel : BaseModel(), SettingContract.Model {
    override fun logout(): Observable<HttpResult<Boolean>> = ApiClient.apiService.logout(AppConstants.LOGOUT2)
}
