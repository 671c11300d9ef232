/*
 * Declares the friend list roles: the model returns observable HTTP results, while the presenter
 * methods return nothing and report back only through the view callbacks.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.FriendsBean
import com.ralmedex.chahotvest.bean.FriendsInfoBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.DeleteFriendRequest
import com.ralmedex.chahotvest.request.GetFriendsList
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface FriendsContract {
    interface Model : IModel {
        fun getFriendsList(request: GetFriendsList): Observable<HttpResult<FriendsBean>>

        fun deleteFriends(request: DeleteFriendRequest): Observable<HttpResult<Boolean>>
    }

    interface View : IView {
        /**
         * The default null lets an implementation report success without passing any list.
         */
        fun getFriendsListSucc(result: List<FriendsInfoBean>? = null)

        fun getFriendsListError()

        fun deleteFriendsSucc(item: FriendsInfoBean, pos: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getFriendsList(request: GetFriendsList)

        /**
         * The model call takes only the request, so item and pos carry the row that
         * deleteFriendsSucc later receives.
         */
        fun deleteFriends(request: DeleteFriendRequest, item: FriendsInfoBean, pos: Int)
    }

}
