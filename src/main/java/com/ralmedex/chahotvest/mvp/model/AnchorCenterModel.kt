/*
 * Supplies the anchor-center data as an Observable by calling the shared ApiService with the
 * ANCHOR_CENTER2 address, using a GET that sends no body.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.AnchorCenterBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.AnchorCenterContract
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class AnchorCenterModel : BaseModel(), AnchorCenterContract.Model {
    override fun getAnchorCenterData(): Observable<HttpResult<AnchorCenterBean>> = ApiClient.apiService.getAnchorCenterData(AppConstants.ANCHOR_CENTER2)
}
