/*
 * Posts a TestRequest, turned into a body by EntityUtils.entityToBody, to TEST_PROFILE2 and
 * returns a TestBean inside HttpResult. TestRequest declares no properties of its own.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.TestBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.TestContract
import com.ralmedex.chahotvest.request.TestRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class TestModel : BaseModel(), TestContract.Model {
    override fun getProfile(request: TestRequest): Observable<HttpResult<TestBean>> = ApiClient.apiService.getTestProfile(AppConstants.TEST_PROFILE2, EntityUtils.entityToBody(request))
}
