/*
 * Declares the home screen's banner and menu roles, fetched separately: the model exposes one
 * observable per list, the presenter starts each without arguments, and the view has one success
 * callback per list.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HomeBBannerInfo
import com.ralmedex.chahotvest.bean.HomeMenuData
import com.ralmedex.chahotvest.bean.HttpResult
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface HomeContract {
    interface Model : IModel {
        fun getHomeBanner(): Observable<HttpResult<List<HomeBBannerInfo>>>
        fun getHomeMenu(): Observable<HttpResult<List<HomeMenuData>>>
    }

    interface View : IView {
        fun getHomeBannerSucc(list: List<HomeBBannerInfo>)
        fun getMenuSuccess(list: List<HomeMenuData>)
    }

    interface Presenter : IPresenter<View> {
        fun getHomeBanner()
        fun getHomeMenu()
    }
}
