/*
 * Groups the anchor-center MVP roles: the Model yields the data as an RxJava Observable of
 * HttpResult<AnchorCenterBean>, and the Presenter, typed to View, starts that fetch and returns
 * nothing.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.AnchorCenterBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface AnchorCenterContract {

    interface View : IView

    interface Model : IModel {
        fun getAnchorCenterData(): Observable<HttpResult<AnchorCenterBean>>
    }

    interface Presenter : IPresenter<View> {
        fun getAnchorCenterData()
    }
}
