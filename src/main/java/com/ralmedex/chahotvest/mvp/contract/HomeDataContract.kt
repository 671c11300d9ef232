/*
 * Declares the home data feed roles: the model loads an ArrayList of HomeData for a
 * HomeDataRequest, and results and errors reach the view through its callbacks.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.HomeDataRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface HomeDataContract {
    interface Model : IModel {
        fun getHomeData(request: HomeDataRequest): Observable<HttpResult<ArrayList<HomeData>>>
    }

    interface View : IView {
        /**
         * The list is nullable, so the view must handle a success that carries no data.
         */
        fun getHomeDataSuccess(list: ArrayList<HomeData>?)
        fun getHomeDataError()
        fun callSuccess(bean: CallBean, item: HomeData)

    }

    interface Presenter : IPresenter<View> {
        fun getHomeData(request: HomeDataRequest)
        /**
         * The item travels with the request so that callSuccess can pair the returned CallBean
         * with that entry.
         */
        fun call(request: CallRequest, item: HomeData)
    }
}
