/*
 * Declares the model, view and presenter roles for email registration and for a sign-in that takes
 * a FirebaseRequest. Model calls return RxJava Observables of HttpResult-wrapped LoginBean, while
 * Presenter methods return nothing, so results reach the screen only through View callbacks.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.request.EmailRegisterRequest
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface EmailRegisterContract {
    interface Model : IModel{
        fun emailRegister(request: EmailRegisterRequest): Observable<HttpResult<LoginBean>>
        fun firebaseLogin(request: FirebaseRequest): Observable<HttpResult<LoginBean>>
    }

    interface View : IView{
        fun emailRegisterSucc(loginResult: LoginBean)
        /**
         * Failure carries only an Int code, with no LoginBean.
         */
        fun emailRegisterError(code: Int)
        /**
         * Firebase sign-in has its own success callback but no separate error callback in this
         * interface.
         */
        fun loginSucc(loginResult: LoginBean)
    }

    interface Presenter : IPresenter<View>{
        fun emailRegister(request: EmailRegisterRequest)
        fun firebaseLogin(request: FirebaseRequest)
    }
}
