/*
 * Contract for logging out: the model's logout yields an Observable of HttpResult wrapping a
 * Boolean, and the view's logoutSucc takes no arguments.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface SettingContract {

    interface View : IView {
        fun logoutSucc()
    }

    interface Model : IModel {
        fun logout(): Observable<HttpResult<Boolean>>
    }

    interface Presenter : IPresenter<View> {
        fun logout()
    }
}
