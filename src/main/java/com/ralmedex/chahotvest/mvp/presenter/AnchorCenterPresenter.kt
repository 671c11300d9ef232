/*
 * Requests anchor-center data through AnchorCenterModel, which createModel supplies as mModel.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.AnchorCenterContract
import com.ralmedex.chahotvest.mvp.model.AnchorCenterModel
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

/**
 *介绍 主播中心p层
 */

class AnchorCenterPresenter :BasePresenter<AnchorCenterContract.Model, AnchorCenterContract.View>(),AnchorCenterContract.Presenter {


    override fun createModel(): AnchorCenterContract.Model? {
        return AnchorCenterModel()
    }

    override fun getAnchorCenterData() {
        // Safe calls skip the request when mModel is null; the success callback is empty, so no
        // view method is called from here.
        mModel?.getAnchorCenterData()?.subscribe(mView, onSuccess = {})
    }

}
