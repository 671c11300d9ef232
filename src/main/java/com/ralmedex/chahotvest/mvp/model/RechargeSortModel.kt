/*
 * Loads a list of RechargeSortInfo by posting the serialized RechargeSortRequest to the
 * NEW_RECHARGE_SORT_TYPE2 path. The Observable comes back from ApiService unchanged, so
 * subscription, threading and error handling belong to the caller.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.RechargeSortInfo
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.RechargeSortContract
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class RechargeSortModel :BaseModel() ,RechargeSortContract.Model{
    override fun getRechargeSortList(request: RechargeSortRequest): Observable<HttpResult<List<RechargeSortInfo>>> {
        return  ApiClient.getService<ApiService>().getRechargeSortList(AppConstants.Paths.NEW_RECHARGE_SORT_TYPE2, EntityUtils.entityToBody(request))
    }

}
