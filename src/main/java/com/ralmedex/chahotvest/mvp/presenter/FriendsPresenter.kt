/*
 * Loads the friend list and deletes friends through the model, reporting each outcome to the view.
 * The list call routes both failure paths, onError and onResultCodeError, to the same
 * getFriendsListError callback. The delete call supplies only a success handler.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.FriendsInfoBean
import com.ralmedex.chahotvest.mvp.contract.FriendsContract
import com.ralmedex.chahotvest.mvp.model.FriendsModel
import com.ralmedex.chahotvest.request.DeleteFriendRequest
import com.ralmedex.chahotvest.request.GetFriendsList
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class FriendsPresenter : BasePresenter<FriendsContract.Model, FriendsContract.View>(), FriendsContract.Presenter {

    override fun createModel(): FriendsContract.Model? {
        return FriendsModel()

    }

    override fun getFriendsList(request: GetFriendsList) {
        mModel?.getFriendsList(request)?.subscribe(mView, onSuccess = {
                mView?.getFriendsListSucc(it.data?.data)
        }, onError = {
            mView?.getFriendsListError()
        }, onResultCodeError = {
            mView?.getFriendsListError()
        })
    }

    /**
     * item and pos are not part of the request. They are handed back to the view unchanged on
     * success, paired with the deletion they belong to.
     */
    override fun deleteFriends(request: DeleteFriendRequest,item : FriendsInfoBean,pos : Int) {
        mModel?.deleteFriends(request)?.subscribe(mView, onSuccess = {
            mView?.deleteFriendsSucc(item,pos)
        })
    }


}
