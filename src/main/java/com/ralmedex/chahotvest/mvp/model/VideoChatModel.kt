/*
 * Holds the video-chat network calls: hang-up, channel-join report and two answer calls. Each
 * converts its request with EntityUtils.entityToBody, posts it to its own AppConstants address and
 * returns a Boolean inside HttpResult.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.VideoChatContract
import com.ralmedex.chahotvest.request.CallHangUpRequest
import com.ralmedex.chahotvest.request.ReportJoinChannelRequest
import com.ralmedex.chahotvest.request.VideoAnswerRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class VideoChatModel : BaseModel(), VideoChatContract.Model {
    /**
     * CallHangUpRequest carries only the channel name.
     */
    override fun callHungUp(request: CallHangUpRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.callHungUp(AppConstants.CALL_HANG_UP2, EntityUtils.entityToBody(request))
    override fun reportJoinChannel(request: ReportJoinChannelRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.reportJoinChannel(AppConstants.REPORT_JOIN_CHANNEL2, EntityUtils.entityToBody(request))
    override fun videoAnswer(request: VideoAnswerRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.videoAnswer(AppConstants.VIDEO_ANSWER2, EntityUtils.entityToBody(request))
    /**
     * Takes the same VideoAnswerRequest as videoAnswer but posts it to the VIDEO_ANSWER_ROBOT2
     * address, so the two calls differ only in endpoint.
     */
    override fun videoAnswerRobot(request: VideoAnswerRequest): Observable<HttpResult<Boolean>> = ApiClient.apiService.videoAnswerRobot(AppConstants.VIDEO_ANSWER_ROBOT2, EntityUtils.entityToBody(request))
}
