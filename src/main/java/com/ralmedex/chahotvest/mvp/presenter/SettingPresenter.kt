/*
 * Presenter that logs out through SettingModel and tells the view once the request succeeds.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.SettingContract
import com.ralmedex.chahotvest.mvp.model.SettingModel
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class SettingPresenter : SettingContract.Presenter, BasePresenter<SettingContract.Model, SettingContract.View>() {


    override fun createModel(): SettingContract.Model? = SettingModel()


    override fun logout() {
        // The success callback ignores the response body, so logoutSucc is called even when it
        // carries no data.
        mModel?.logout()?.subscribe(mView,
                onSuccess = {
                    this@SettingPresenter.mView?.logoutSucc()
                }
        )
    }
}
