/*
 * Declares View, Presenter and Model interfaces for two login inputs, EmailLoginRequest and
 * FirebaseRequest. Both Model methods return an RxJava Observable of HttpResult<LoginBean>. The
 * View declares a single success and error pair, both named for email login.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.request.EmailLoginRequest
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface LoginEmailContract {
    interface View : IView {
        /**
         * The error arrives only as an Int code, with no message text.
         */
        fun emailLoginError(code: Int)
        fun emailLoginSucc(loginResult: LoginBean)
    }

    interface Presenter : IPresenter<View> {
        fun emailLogin(request: EmailLoginRequest)

        fun firebaseLogin(request: FirebaseRequest)
    }

    interface Model : IModel {
        fun emailLogin(request: EmailLoginRequest): Observable<HttpResult<LoginBean>>

        fun firebaseLogin(request: FirebaseRequest): Observable<HttpResult<LoginBean>>
    }


}
