/*
 * Presenter that fetches first-charge data through RewardPannelModel and passes the payload to the
 * view only when the response carries data.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.mvp.contract.RewardPannelContract
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class RewardPannelPresenter:BasePresenter<RewardPannelContract.Model,RewardPannelContract.View>(),RewardPannelContract.Presenter {
    override fun createModel(): RewardPannelContract.Model? {
        return RewardPannelModel();
    }

    override fun getFirstCharge() {
        // Nothing is requested when mModel is null, and a response whose data is null never
        // reaches the view.
        mModel?.getFirstCharge()?.subscribe(mView, onSuccess = { bean ->
            bean.data?.let {
                mView?.getFirstChargeSucc(it)
            }
        })
    }
}
