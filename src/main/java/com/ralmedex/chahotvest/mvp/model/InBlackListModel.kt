/*
 * Posts an InBlackListRequest holding one uuid to IN_BLACK_LIST2 and returns the server's Boolean
 * in HttpResult. It implements only the bare IModel, not a contract interface, so callers use the
 * class directly.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.request.InBlackListRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class InBlackListModel : BaseModel(), IModel {
    fun inBlackList(request: InBlackListRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.inBlackList(AppConstants.IN_BLACK_LIST2, EntityUtils.entityToBody(request))
}
