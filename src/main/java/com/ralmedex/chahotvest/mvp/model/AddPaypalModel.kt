/*
 * Binds a PayPal account by sending a BindPaypalRequest body to the path from
 * AppConstants.bindPaypalPath(). It returns the server's AddPaypalBean inside HttpResult, without
 * subscribing to the Observable.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.AddPaypalBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.AddPaypalContract
import com.ralmedex.chahotvest.request.BindPaypalRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class AddPaypalModel : BaseModel(), AddPaypalContract.Model {

    override fun bindPaypal(request: BindPaypalRequest): Observable<HttpResult<AddPaypalBean>> {
        // The path is looked up on each call rather than held in a field.
        return ApiClient.getService<ApiService>().bindPaypal(AppConstants.bindPaypalPath(), EntityUtils.entityToBody(request))
    }

}
