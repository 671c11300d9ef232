/*
 * Requests the gift list through the model. The success handler is empty, so this presenter never
 * passes the result to the view.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.GiftListContract
import com.ralmedex.chahotvest.mvp.model.GiftModel
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class GetGiftListPresenter : BasePresenter<GiftListContract.Model, GiftListContract.View>(), GiftListContract.Presenter {
    override fun createModel(): GiftListContract.Model? {
        return GiftModel()
    }

    override fun getGiftList() {
        // Only onSuccess is given here, and mView is still passed to subscribe.
        mModel?.getGiftList()?.subscribe(mView, onSuccess = {})
    }

}
