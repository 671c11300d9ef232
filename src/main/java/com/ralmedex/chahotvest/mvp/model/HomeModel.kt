/*
 * Supplies the home screen's banner list and menu list. Each comes from a body-less GET to its own
 * AppConstants address, HOME_BANNER2 or MENU_MATCH2, through the shared ApiService.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HomeBBannerInfo
import com.ralmedex.chahotvest.bean.HomeMenuData
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.HomeContract
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class HomeModel : BaseModel(), HomeContract.Model {
    override fun getHomeBanner(): Observable<HttpResult<List<HomeBBannerInfo>>> = ApiClient.apiService.getHomeBanner(AppConstants.HOME_BANNER2)
    override fun getHomeMenu(): Observable<HttpResult<List<HomeMenuData>>> = ApiClient.apiService.getHomeMenu(AppConstants.MENU_MATCH2)
}
