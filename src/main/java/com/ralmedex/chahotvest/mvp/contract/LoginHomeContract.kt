/*
 * Declares View, Presenter and Model interfaces for one FirebaseRequest login. The Presenter takes
 * the request, the Model returns an RxJava Observable of HttpResult<LoginBean>, and the View
 * receives either the LoginBean or an Int code.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface LoginHomeContract {

    interface View : IView {
        fun loginSuccess(bean: LoginBean)
        fun loginError(code: Int)
    }

    interface Presenter : IPresenter<View> {

        fun firebaseLogin(request: FirebaseRequest)

    }


    interface Model : IModel {
        fun firebaseLogin(request: FirebaseRequest): Observable<HttpResult<LoginBean>>

    }


}
