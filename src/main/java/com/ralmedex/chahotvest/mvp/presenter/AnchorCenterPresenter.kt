package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.AnchorCenterContract
import com.ralmedex.chahotvest.mvp.model.AnchorCenterModel
import com.priroria.baselibs.mvp.BasePresenter

/**
 *介绍 主播中心p层
 */

class AnchorCenterPresenter :BasePresenter<AnchorCenterContract.Model, AnchorCenterContract.View>(),AnchorCenterContract.Presenter {


    /**
     * Only the model is supplied here; this presenter adds no requests of its own.
     */
    override fun createModel(): AnchorCenterContract.Model? {
        return AnchorCenterModel()
    }

}
