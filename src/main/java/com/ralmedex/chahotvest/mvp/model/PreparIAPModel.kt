/*
 * Prepares a recharge order, tagging the request with a rechargeSource code chosen from the page
 * recorded in App.pageState, then posts it to the recharge prepare path.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class PreparIAPModel : BaseModel(), IModel {

    fun prepareIAP(request : PrepareIAPRequest): Observable<HttpResult<RechargeOrderBean>> {
        // Code "1" is the default and stays when currentPage matches none of the branches, such as
        // an unlisted page name; the request is changed in place, so the caller's instance keeps
        // the new value.
        request.rechargeSource ="1"
        // the recharge source follows the page the user paid from
        when (App.pageState.currentPage){
            "个人中心钱包" ->{
                request.rechargeSource ="1"
            }

            "Profile（付费弹窗)" ->{
                request.rechargeSource ="2"
            }

            "视频通话（付费弹窗)" ->{
                request.rechargeSource ="3"
            }

            "IM（付费弹窗）" ->{
                request.rechargeSource ="4"
            }
            "主播匹配" ->{
                request.rechargeSource ="5"
            }
        }
        return ApiClient.getService<ApiService>().prepareIAP(AppConstants.Paths.FINANCE_RECHARGE_PREPARE2, EntityUtils.entityToBody(request))
    }
}
