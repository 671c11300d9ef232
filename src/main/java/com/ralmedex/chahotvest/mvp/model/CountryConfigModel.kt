/*
 * Reads the list of country configurations and uploads an EditCountryRequest. The read call sends
 * no body and passes only the path from AppConstants, while the upload wraps its request with
 * EntityUtils. Both return Observables of HttpResult without subscribing to them.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.CountryConfigBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.CountryConfigContract
import com.ralmedex.chahotvest.request.EditCountryRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class CountryConfigModel : BaseModel(), CountryConfigContract.Model {

    /**
     * An empty list from the server is passed on as it is; this method does no filtering or
     * defaulting.
     */
    override fun getCountryConfig(): Observable<HttpResult<List<CountryConfigBean>>> {
        return ApiClient.getService<ApiService>().getCountryConfig(AppConstants.countryConfigPath())
    }

    override fun uploadCountry(request: EditCountryRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.getService<ApiService>().uploadCountry(AppConstants.uploadCountryPath(), EntityUtils.entityToBody(request))
    }

}
