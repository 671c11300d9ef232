/*
 * Declares the home list screen's View, Presenter and Model. The presenter loads the list, the
 * menu and the top entries and places calls, and each outcome reaches the View through a callback.
 * The Model backs each presenter operation except call with an Observable of HttpResult.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.HomeCTopData
import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.bean.HomeMenuData
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.HomeCDataRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface HomeCDataContract {

    interface View : IView {
        /**
         * Receives an Int code and the nullable uuid; callSuccess below receives a CallBean and a
         * callId.
         */
        fun callError(code: Int, uuid: String?)
        fun callSuccess(bean: CallBean, callId: String)
        /**
         * The ArrayList type matches the Model's HttpResult<ArrayList<HomeData>>.
         */
        fun getHomeCDataSuccess(list: ArrayList<HomeData>?)
        fun getHomeCDataError()
        /**
         * Takes a non-null list, unlike the other list callbacks, and has no matching error
         * callback.
         */
        fun getMenuSuccess(list: List<HomeMenuData>)
        fun getTopDataSucc(list: List<HomeCTopData>?)
        fun getTopDataError()
    }

    interface Presenter : IPresenter<View> {
        fun getHomeCData(request: HomeCDataRequest)
        fun getHomeMenu()
        fun getTopData()
        fun call(request: CallRequest)
    }

    interface Model : IModel {
        fun getTopData(): Observable<HttpResult<List<HomeCTopData>>>
        fun getHomeMenu(): Observable<HttpResult<List<HomeMenuData>>>
        fun getHomeCData(request: HomeCDataRequest): Observable<HttpResult<ArrayList<HomeData>>>
    }
}
