/*
 * Provides the friend-list and friend-removal calls for FriendsContract. Each method converts its
 * request with EntityUtils.entityToBody, gets ApiService from ApiClient on every call, and returns
 * the resulting Observable without subscribing.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.FriendsBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.FriendsContract
import com.ralmedex.chahotvest.request.DeleteFriendRequest
import com.ralmedex.chahotvest.request.GetFriendsList
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class FriendsModel : BaseModel(), FriendsContract.Model {
    /**
     * GetFriendsList is itself the request type here, and the list arrives wrapped in one
     * FriendsBean rather than as a List.
     */
    override fun getFriendsList(request: GetFriendsList): Observable<HttpResult<FriendsBean>> = ApiClient.getService<ApiService>().getFriendsList(AppConstants.PAGE_IM_FRIENDS2, EntityUtils.entityToBody(request))

    override fun deleteFriends(request: DeleteFriendRequest): Observable<HttpResult<Boolean>> = ApiClient.getService<ApiService>().deleteFriends(AppConstants.IM_DELETE_FRIEND2, EntityUtils.entityToBody(request))

}
