/*
 * Fetches the account balance, choosing one of two endpoint paths by user type on every call. Both
 * paths go through the same ApiService.getBalance method and return a BalanceBean wrapped in
 * HttpResult.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.BalanceBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.mvp.IModel
import io.reactivex.Observable

class BalanceModel : BaseModel(), IModel {

    fun getBalance(): Observable<HttpResult<BalanceBean>> {
        // Only type 2 selects balancePathV2(); any other value, for example 1 or 0, falls through
        // to balancePath().
        return if (UserConstants.type == 2) ApiClient.getService<ApiService>().getBalance(AppConstants.balancePathV2()) else ApiClient.getService<ApiService>().getBalance(AppConstants.balancePath())
    }

}
