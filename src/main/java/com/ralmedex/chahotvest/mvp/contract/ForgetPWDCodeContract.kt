/*
 * Declares the roles for checking an email and a code in one flow. The Presenter exposes both
 * checks, and the View has a success callback for each, each carrying a Boolean result.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.ValidateCodeRequest
import com.ralmedex.chahotvest.request.ValidateEmailRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface ForgetPWDCodeContract {
    interface Model : IModel{
        fun validateCode(request: ValidateCodeRequest): Observable<HttpResult<Boolean>>
    }

    interface View : IView{
        fun validationEmailSucc(result: Boolean)
        /**
         * Receives the checked code string alongside the Boolean, pairing the outcome with the
         * code it refers to.
         */
        fun validateCodeSucc(result: Boolean, validateCode: String)
    }

    interface Presenter : IPresenter<View>{
        /**
         * This contract's Model declares only validateCode, so it offers no Observable for the
         * email check.
         */
        fun validationEmail(request: ValidateEmailRequest)
        fun validateCode(request: ValidateCodeRequest)
    }
}
