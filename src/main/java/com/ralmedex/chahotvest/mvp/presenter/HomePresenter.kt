package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.HomeContract
import com.ralmedex.chahotvest.mvp.model.HomeModel
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class HomePresenter : BasePresenter<HomeContract.Model, HomeContract.View>(), HomeContract.Presenter {
    override fun createModel(): HomeContract.Model? = HomeModel()

    /**
     * A response with null data never reaches the view, and the result is ignored if the view is
     * already gone.
     */
    override fun getHomeBanner() {
        getModel()?.getHomeBanner()?.subscribe(getView(),action = {
            it.data?.let {
                getView()?.getHomeBannerSucc(it)
            }
        })
    }

    override fun getHomeMenu() {
        getModel()?.getHomeMenu()?.subscribe(getView(),action = {
            it.data?.let {
                getView()?.getMenuSuccess(it)
            }
        })
    }
}
