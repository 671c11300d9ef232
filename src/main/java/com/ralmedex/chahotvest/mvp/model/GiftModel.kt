/*
 * Fetches the gift list with a GET to the GIFT_LIST2 address through the shared ApiService,
 * returning the GiftListBean inside HttpResult as an Observable.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.GiftListBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.GiftListContract
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class GiftModel : BaseModel(), GiftListContract.Model {
    override fun getGiftList(): Observable<HttpResult<GiftListBean>> = ApiClient.apiService.getGiftList(AppConstants.GIFT_LIST2)
}
