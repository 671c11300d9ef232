/*
 * Wraps the personal-profile service calls for EditPersonalContract: two reads with no argument
 * fetch buyer and seller settings, and four writes convert a request object with
 * EntityUtils.entityToBody before sending it. Every method returns the service's Observable as it
 * is, without subscribing, scheduling or handling errors, so the presenter that subscribes owns
 * all of that.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.BuyerSettingToBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.SellerSettingToBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.EditPersonalContract
import com.ralmedex.chahotvest.request.DeletePicRequest
import com.ralmedex.chahotvest.request.EditBirthdayRequest
import com.ralmedex.chahotvest.request.EditIntroductionRequest
import com.ralmedex.chahotvest.request.EditNameRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class EditPersonalModel : BaseModel(),EditPersonalContract.Model{
    /**
     * Buyer and seller settings come from separate service methods with different bean types, so
     * the caller chooses which one to request.
     */
    override fun getBuyerPersonal(): Observable<HttpResult<BuyerSettingToBean>> = ApiClient.getService<ApiService>().getBuyerPersonal(AppConstants.MAIN_BUYER_SETTING2)

    override fun getSellerPersonal(): Observable<HttpResult<SellerSettingToBean>> = ApiClient.getService<ApiService>().getSellerPersonal(AppConstants.MAIN_SELLER_SETTING2)

    /**
     * Unlike editBirthday and deletePic, this method and editIntroduction resolve to an Int
     * payload rather than a Boolean, so subscribers must read the result type accordingly.
     */
    override fun editName(request: EditNameRequest): Observable<HttpResult<Int>> = ApiClient.getService<ApiService>().editName(AppConstants.EDIT_INFO_NAME2,EntityUtils.entityToBody(request))

    override fun editBirthday(request: EditBirthdayRequest): Observable<HttpResult<Boolean>> = ApiClient.getService<ApiService>().editBirthday(AppConstants.EDIT_INFO_BIRTHDAY2,EntityUtils.entityToBody(request))

    override fun editIntroduction(request: EditIntroductionRequest): Observable<HttpResult<Int>> = ApiClient.getService<ApiService>().editIntroduction(AppConstants.EDIT_INFO_INTRODUCTION2,EntityUtils.entityToBody(request))

    override fun deletePic(request: DeletePicRequest): Observable<HttpResult<Boolean>> = ApiClient.getService<ApiService>().deletePic(AppConstants.DEL_SHOW_IMAGE2,EntityUtils.entityToBody(request))

}
