/*
 * Model that sends a gift reward. It picks one of three endpoints from the type argument and posts
 * the same serialised request body to the chosen one.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.RewardResponseBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.SendGiftContract
import com.ralmedex.chahotvest.request.SendGiftRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class SendGiftModel : BaseModel(), SendGiftContract.Model {

    override fun sendGift(type: Int, reqest: SendGiftRequest, giftNum:Int): Observable<HttpResult<RewardResponseBean>> {
        // Type 1 posts to the profile reward path and 0 to the IM path. Every other value, for
        // example 2 or -1, falls through to the video path, so an unexpected type still sends a
        // video reward.
        return when (type) {
            1 -> {
                ApiClient.apiService.sendGift(AppConstants.Paths.REWARD_PROFILE2, EntityUtils.entityToBody(reqest));
            }
            0 -> {
                ApiClient.apiService.sendGift(AppConstants.Paths.REWARD_IM2, EntityUtils.entityToBody(reqest));//打赏IM
            }
            else -> {
                ApiClient.apiService.sendGift(AppConstants.Paths.REWARD_VIDEO2, EntityUtils.entityToBody(reqest));//打赏视频
            }
        }

    }


}
