/*
 * Sends a caller-built income detail request through the model and hands the payload to the view,
 * but only when the response data is present.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.IncomeDetailContract
import com.ralmedex.chahotvest.mvp.model.IncomeDetailModel
import com.ralmedex.chahotvest.request.IncomeDetailRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class IncomeDetailPresenter : BasePresenter<IncomeDetailContract.Model, IncomeDetailContract.View>(), IncomeDetailContract.Presenter {
    override fun createModel(): IncomeDetailContract.Model? {
        return IncomeDetailModel()
    }

    /**
     * The request goes to the model unchanged. A response whose data is null never reaches
     * getIncomeDetailSucc.
     */
    override fun getIncomeDetail(request: IncomeDetailRequest) {
        mModel?.getIncomeDetail(request)?.subscribe(mView,onSuccess =  {
            it.data?.let {
                mView?.getIncomeDetailSucc(it)
            }
        })
    }

}
