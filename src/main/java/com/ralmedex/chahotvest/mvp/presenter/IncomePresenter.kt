/*
 * Runs two model calls, extractApply and getExtractApply, and reports each result to its own view
 * callback. The two methods treat a response that has no data differently.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.IncomeContract
import com.ralmedex.chahotvest.mvp.model.IncomeModel
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class IncomePresenter : BasePresenter<IncomeContract.Model, IncomeContract.View>(), IncomeContract.Presenter {
    override fun createModel(): IncomeContract.Model? {
        return IncomeModel()
    }

    override fun extractApply() {
        mModel?.extractApply()?.subscribe(mView,onSuccess =  {
            mView?.extractApplySucc(it.data)
        })
    }

    override fun getExtractApply() {
        mModel?.getExtractApply()?.subscribe(mView,onSuccess = {
            it.data?.let {
                mView?.getExtractApplySucc(it)
            }
        })
    }

}
