/*
 * Groups five chat-related server calls, from canIMChat through getLanguageByidusingpost. Each
 * method builds a body from its request object with EntityUtils, resolves its own path from
 * AppConstants, and returns the service's Observable without subscribing. Ordering, threading and
 * error handling therefore belong to the caller. The model holds no state between calls, so the
 * calls are independent and can be made in any sequence the presenter needs.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.TextChatBeforeBean
import com.ralmedex.chahotvest.bean.VarifyBeforeReplayBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.ChatContract
import com.ralmedex.chahotvest.request.CanIMChatRequest
import com.ralmedex.chahotvest.request.GetLanguage
import com.ralmedex.chahotvest.request.IMAddFriendRequest
import com.ralmedex.chahotvest.request.QuicklyReplayRequest
import com.ralmedex.chahotvest.request.VarifyBeforeReplayRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class ChatModel : BaseModel(), ChatContract.Model {

    override fun canIMChat(request: CanIMChatRequest): Observable<HttpResult<TextChatBeforeBean>> {
        return ApiClient.getService<ApiService>().canIMChat(AppConstants.canIMChatPath(), EntityUtils.entityToBody(request))
    }

    override fun varifyBeforeReplay(request: VarifyBeforeReplayRequest): Observable<HttpResult<VarifyBeforeReplayBean>> {
        return ApiClient.getService<ApiService>().varifyBeforeReplay(AppConstants.varifyBeforeReplayPath(), EntityUtils.entityToBody(request))
    }

    override fun quicklyReplay(request: QuicklyReplayRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.getService<ApiService>().quicklyReplay(AppConstants.quicklyReplayPath(), EntityUtils.entityToBody(request))
    }

    override fun imAddFriend(request: IMAddFriendRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.getService<ApiService>().imAddFriend(AppConstants.imAddFriendPath(), EntityUtils.entityToBody(request))
    }

    /**
     * The contract name getLanguageByidusingpost maps to ApiService.getLanguage with
     * getLanguagePath(), so a search for one name will not find the other.
     */
    override fun getLanguageByidusingpost(request: GetLanguage): Observable<HttpResult<String>> {
        return ApiClient.getService<ApiService>().getLanguage(AppConstants.getLanguagePath(), EntityUtils.entityToBody(request))
    }

}
