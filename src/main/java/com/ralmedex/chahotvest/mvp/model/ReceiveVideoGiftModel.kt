/*
 * Posts a VideoGiftStatisticalRequest, serialized with entityToBody, to the GIFT_IN_VIDEO2 path
 * and returns the service's Observable of VideoGiftBean unchanged to callers of
 * ReceiveVideoGiftContract.Model.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.VideoGiftBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.ReceiveVideoGiftContract
import com.ralmedex.chahotvest.request.VideoGiftStatisticalRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class ReceiveVideoGiftModel :BaseModel() ,ReceiveVideoGiftContract.Model{

    override fun getReceiveVideoGift(request: VideoGiftStatisticalRequest): Observable<HttpResult<VideoGiftBean>> {
        return ApiClient.getService<ApiService>().getReceiveVideoGift(AppConstants.Paths.GIFT_IN_VIDEO2, EntityUtils.entityToBody(request))
    }

}
