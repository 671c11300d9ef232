/*
 * Supplies three calls for HomeCDataContract: top data and the menu list need no request, while
 * the menu-content call converts a HomeCDataRequest with EntityUtils.entityToBody. The three are
 * independent Observables, so any ordering between them is up to the subscriber.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HomeCTopData
import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.bean.HomeMenuData
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.HomeCDataContract
import com.ralmedex.chahotvest.request.HomeCDataRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class HomeCDataModel : BaseModel(), HomeCDataContract.Model {
    override fun getTopData(): Observable<HttpResult<List<HomeCTopData>>> = ApiClient.getService<ApiService>().getTopData(AppConstants.SELLER_RESOURCES_INFO2)

    override fun getHomeMenu(): Observable<HttpResult<List<HomeMenuData>>> = ApiClient.getService<ApiService>().getHomeMenu(AppConstants.MENU_MATCH2)

    /**
     * Unlike the two calls above, this payload is typed as a mutable ArrayList of HomeData.
     */
    override fun getHomeCData(request: HomeCDataRequest): Observable<HttpResult<ArrayList<HomeData>>> = ApiClient.getService<ApiService>().getHomeCData(AppConstants.ASSIGN_MENU_DATA2, EntityUtils.entityToBody(request))

}
