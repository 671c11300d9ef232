/*
 * Asks the model for a number through lostSendKeyMsgNum and forwards it to the view when the
 * response holds one.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.RelationShipContract
import com.ralmedex.chahotvest.mvp.model.RelationShipModel
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

//社交关系
class RelationShipPresenter: BasePresenter<RelationShipContract.Model, RelationShipContract.View>(), RelationShipContract.Presenter {
    override fun createModel(): RelationShipContract.Model? = RelationShipModel()

    override fun lostSendKeyMsgNum() {
        // A null mModel skips the request, and a null data field skips lostSendKeyMsgNumSucc, so
        // the view gets no call in either case.
        mModel?.lostSendKeyMsgNum()?.subscribe(mView, onSuccess = {
            val num=it.data
            if (num!=null){
                mView?.lostSendKeyMsgNumSucc(num)
            }
        })
    }
}
