/*
 * Fetches the home banner and the home menu through the model and passes each payload to its own
 * view callback. If mModel or mView is null, the `?.` chains skip the request or the callback
 * without any error.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.HomeContract
import com.ralmedex.chahotvest.mvp.model.HomeModel
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class HomePresenter : BasePresenter<HomeContract.Model, HomeContract.View>(), HomeContract.Presenter {
    override fun createModel(): HomeContract.Model? = HomeModel()

    override fun getHomeBanner() {
        mModel?.getHomeBanner()?.subscribe(mView,onSuccess = {
            it.data?.let {
                mView?.getHomeBannerSucc(it)
            }
        })
    }

    override fun getHomeMenu() {
        mModel?.getHomeMenu()?.subscribe(mView,onSuccess = {
            it.data?.let {
                mView?.getMenuSuccess(it)
            }
        })
    }
}
