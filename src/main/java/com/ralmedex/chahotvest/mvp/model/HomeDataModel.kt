/*
 * Holds the single home-data call for HomeDataContract: a HomeDataRequest passes through
 * EntityUtils.entityToBody and goes to ApiService.getHomeData with AppConstants.MENU_DATA2, giving
 * an Observable of an ArrayList of HomeData.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.HomeDataContract
import com.ralmedex.chahotvest.request.HomeDataRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class HomeDataModel : BaseModel(), HomeDataContract.Model {
    /**
     * Has the same payload type as HomeCDataModel.getHomeCData, but takes a different request type
     * and a different AppConstants value.
     */
    override fun getHomeData(request: HomeDataRequest): Observable<HttpResult<ArrayList<HomeData>>> = ApiClient.getService<ApiService>().getHomeData(AppConstants.MENU_DATA2, EntityUtils.entityToBody(request))

}
