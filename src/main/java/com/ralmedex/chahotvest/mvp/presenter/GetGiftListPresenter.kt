package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.GiftListContract
import com.ralmedex.chahotvest.mvp.model.GiftModel
import com.priroria.baselibs.mvp.BasePresenter

class GetGiftListPresenter : BasePresenter<GiftListContract.Model, GiftListContract.View>(), GiftListContract.Presenter {
    /**
     * This class supplies the model only and declares no request methods itself.
     */
    override fun createModel(): GiftListContract.Model? {
        return GiftModel()
    }

}
