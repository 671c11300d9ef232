/*
 * Submits a report: the request is serialized with entityToBody and posted to the REPORT_SUBMIT2
 * path, and the Boolean result comes back inside HttpResult.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.ReportContract
import com.ralmedex.chahotvest.request.ReportRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import com.priroria.baselibs.rx.loge
import io.reactivex.Observable

class ReportModel : BaseModel() ,ReportContract.Model{

    override fun report(request: ReportRequest): Observable<HttpResult<Boolean>> {
        // Writes the submit path to the log through loge on every call, before the request body is
        // built.
        loge(this, AppConstants.Paths.REPORT_SUBMIT2)
        return  ApiClient.getService<ApiService>().report(AppConstants.Paths.REPORT_SUBMIT2, EntityUtils.entityToBody(request))
    }

}
