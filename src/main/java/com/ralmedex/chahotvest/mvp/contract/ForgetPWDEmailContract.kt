/*
 * Declares the roles for validating an email address: the Model checks a ValidateEmailRequest and
 * returns an Observable of HttpResult<Boolean>, and the View's callback receives a Boolean result.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.ValidateEmailRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface ForgetPWDEmailContract {
    interface Model : IModel{
        fun validationEmail(request: ValidateEmailRequest): Observable<HttpResult<Boolean>>
    }

    interface View : IView{
        /**
         * Same name and signature as the matching callback in ForgetPWDCodeContract.View.
         */
        fun validationEmailSucc(result: Boolean)
    }

    interface Presenter : IPresenter<View>{
        fun validationEmail(request: ValidateEmailRequest)
    }
}
